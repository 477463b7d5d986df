/*
 * Fetches one ad synchronously, then either hands it to AdDisplayTask on the view's thread or ends
 * the request itself. On the refresh path the result, even a null one, is first posted as
 * NotifyAdTask.
 */
package com.ixtavia.android.ads;

import android.util.Log;

final class AdRequestTask implements Runnable
{
	private final boolean refresh;
	final AdView adView;
	
	AdRequestTask(AdView adView, boolean refresh)
	{
		this.adView = adView;
		this.refresh = refresh;
	}

	@Override
	public final void run()
	{
		try
		{
			// Read before the fetch and handed on to AdDisplayTask.
			int visibility = AdView.getVisibility(this.adView);
			AdContent adData = new AdFetcher(this.adView.context).fetch();
			
			if (this.refresh)
				this.adView.handler.post(new NotifyAdTask(this.adView, adData));
				
			if (adData != null)
			{
				// Content counts as empty for None or Unknow, for a Text ad with null or
				// zero-length text, or for a Banner ad without a banner drawable.
				boolean adEmpty = adData.getType() == AdType.None || adData.getType() == AdType.Unknow;
				
				if (!adEmpty && adData.getType() == AdType.Text)
				{
					if (adData.getText() == null || adData.getText().length() == 0)
						adEmpty = true;
				}
				
				if (!adEmpty && adData.getType() == AdType.Banner)
				{
					if (adData.getBanner() == null)
						adEmpty = true;
				}
				
				if (!adEmpty)
				{				
					this.adView.post(new AdDisplayTask(this, adData, visibility));
				} 
				else
				{
					AdView.finishRequest(adView);
		
					if (this.adView.refreshEnabled)
						AdView.scheduleNextRefresh(this.adView);
				}
			} 
			else
			{
				AdView.finishRequest(adView);

				// A null result on the refresh path does not reschedule; after an exception
				// nothing is rescheduled either.
				if (this.adView.refreshEnabled && !this.refresh)
					AdView.scheduleNextRefresh(this.adView);
			}
		}
		catch (Exception e)
		{
			AdView.finishRequest(adView);
			
			Log.e("TinmooSDK", "Unhandled exception requesting a fresh ad.", e);
		}
	}
}

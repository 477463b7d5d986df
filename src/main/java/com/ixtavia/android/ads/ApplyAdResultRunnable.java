/*
 * Runs on the AdView handler after a config arrives. With overrideDefaults, the current colors and
 * refresh interval first replace the xml values. The xml values are then applied through the
 * setters. Finally it stores the ready flag and starts a new thread whose AdRefreshRunnable calls
 * requestFreshAd with true.
 */
package com.ixtavia.android.ads;

final class ApplyAdResultRunnable implements Runnable
{
	private final boolean ready;
	final AdResponseListener listener;
	
	ApplyAdResultRunnable(AdResponseListener listener, final boolean ready)
	{
		this.listener = listener;		
		this.ready = ready;
	}

	@Override
	public final void run()
	{
		if (this.listener.adView.overrideDefaults)
		{
			this.listener.adView.xmlTextColor = this.listener.adView.textColor;
			this.listener.adView.xmlBackgroundColor = this.listener.adView.backgroundColor;
			this.listener.adView.xmlRefreshInterval = this.listener.adView.refreshSeconds;
		}
		
		this.listener.adView.setTextColor(this.listener.adView.xmlTextColor);
		
		this.listener.adView.setBackgroundColor(this.listener.adView.xmlBackgroundColor);
		this.listener.adView.setRefreshInterval(this.listener.adView.xmlRefreshInterval);
		
		this.listener.adView.ready = this.ready;
				
		new Thread(new AdRefreshRunnable(this)).start();
	}
}

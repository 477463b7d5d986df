/*
 * Starts an AdFetcher on the view's context, with its JSON config going to an AdResponseListener
 * for this AdView.
 */
package com.ixtavia.android.ads;

final class AdLoadTask implements Runnable
{
	private AdView adView;
	
	AdLoadTask(AdView adView)
	{
		this.adView = adView;
	}
	
	@Override
	public final void run()
	{
		AdFetcher fetcher = new AdFetcher(adView.context);
		fetcher.setResponseListener(new AdResponseListener(adView));
		fetcher.execute();
	}
}

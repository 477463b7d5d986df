package com.ixtavia.android.ads;

/**
 * Runs on its own thread, started by ApplyAdResultRunnable, and calls requestFreshAd with true.
 */
final class AdRefreshRunnable implements Runnable
{
	private ApplyAdResultRunnable task;
	
	AdRefreshRunnable(final ApplyAdResultRunnable task)
	{
		this.task = task;
	}
	
	@Override
	public final void run()
	{
		AdView.requestFreshAd(this.task.listener.adView, true);
	}
}

package com.ixtavia.android.ads;

/**
 * Runs on its own thread, started by ApplyAdResultRunnable, and calls scheduleRefresh with true.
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
		AdView.scheduleRefresh(this.task.listener.adView, true);
	}
}

package com.ixtavia.helper;

/**
 * Runs on its own thread: it clears the click history, applies the server's config, then schedules
 * the start.
 */
final class SplashFinishTask
    implements Runnable
{
    SplashFinishTask(ConnectTimeoutChecker connecttimeoutchecker)
    {
        task = connecttimeoutchecker;
    }

    @Override
    public final void run()
    {
        Splash.clearHistory(task.splash);
        Splash.applyConfig(task.splash);
        task.splash.startDelayed();
    }

    private ConnectTimeoutChecker task;
}

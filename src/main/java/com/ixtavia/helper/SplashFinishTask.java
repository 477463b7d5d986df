package com.ixtavia.helper;

/**
 * Runs on its own thread: it initialises the database, prepares home, then schedules the start.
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
        Splash.initDatabase(task.splash);
        Splash.prepareHome(task.splash);
        task.splash.startDelayed();
    }

    private ConnectTimeoutChecker task;
}

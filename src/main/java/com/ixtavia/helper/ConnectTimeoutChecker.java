package com.ixtavia.helper;

import java.lang.ref.WeakReference;

final class ConnectTimeoutChecker
    implements Runnable
{
    public ConnectTimeoutChecker(Splash splash1)
    {
        splash = splash1;
        splashRef = new WeakReference(splash1);
    }

    @Override
    public final void run()
    {
        if(splashRef.get() != null)
        {
            // Each run adds 200, so counting from zero the 10000 limit is passed on the 51st run,
            // at 10200.
            splash.waitedMs = 200 + splash.waitedMs;
            if(splash.isDataReady())
                (new Thread(new SplashFinishTask(this))).start();
            else
            if(splash.waitedMs > 10000)
            {
                splash.showTip("\u7F51\u7EDC\u8FDE\u63A5\u8D85\u65F6\uFF01");
                splash.startDelayed();
            } else
            {
                // If the data is not ready and the limit is not yet passed, the check runs again in
                // 200 ms.
                splash.loadData();
            }
        }
    }

    final Splash splash;
    private WeakReference splashRef;
}

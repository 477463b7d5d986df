/*
 * Opens a HelperDatabase on a background thread and stores it in Splash.database. It then calls
 * Splash.onDatabaseReady or onDatabaseFailed according to isReady. Any exception shows a fixed tip
 * through showTip instead.
 */
package com.ixtavia.helper;

import com.ixtavia.helper.database.HelperDatabase;

final class DbInitThread extends Thread
{
    DbInitThread(Splash splash1)
    {
        super();
        splash = splash1;
    }

    @Override
    public final void run()
    {
        try
        {
            splash.database = new HelperDatabase(splash);
            if(splash.database.isReady())
                Splash.onDatabaseReady(splash);
            else
                Splash.onDatabaseFailed(splash);
        }
        catch(Exception exception)
        {
            splash.showTip("\u7A0B\u5E8F\u6253\u5F00\u9519\u8BEF\uFF1A\u8BF7\u9000\u51FA\uFF01");
        }
    }

    private Splash splash;
}

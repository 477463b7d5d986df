/*
 * Moves from the splash screen to Main, passing the saved and latest app versions and the last
 * home page as extras. It stops the logo animation if it is running, then finishes Splash so Back
 * does not return to it.
 */
package com.ixtavia.helper;

import android.content.Intent;

final class SplashToMainTask
    implements Runnable
{
    private Splash splash;

    SplashToMainTask(Splash splash1)
    {
        splash = splash1;
    }

    @Override
    public final void run()
    {
        Intent intent = new Intent(splash, Main.class);
        intent.putExtra("ver", splash.lastAppVersion);
        intent.putExtra("new_ver", splash.latestAppVersion);
        intent.putExtra("home_page", splash.lastHomePage);
        splash.startActivity(intent);
        if(splash.logoAnimation != null && splash.logoAnimation.isRunning())
            splash.logoAnimation.stop();
        splash.finish();
    }
}

/*
 * Before each draw, while Splash.shown is false, starts the logo animation and calls
 * Splash.onLayoutReady; returning true lets the draw go ahead.
 */
package com.ixtavia.helper;

import android.view.ViewTreeObserver;

final class SplashPreDrawListener
    implements ViewTreeObserver.OnPreDrawListener
{
    SplashPreDrawListener(Splash splash1)
    {
        splash = splash1;
    }

    @Override
    public final boolean onPreDraw()
    {
        if(!splash.shown)
        {
            splash.logoAnimation.start();
            Splash.onLayoutReady(splash);
        }
        return true;
    }

    private Splash splash;
}

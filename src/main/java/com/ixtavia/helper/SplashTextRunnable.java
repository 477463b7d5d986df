/*
 * Sets the text given at construction on Splash.tipsText, and does nothing when that view is null.
 */
package com.ixtavia.helper;

final class SplashTextRunnable
    implements Runnable
{
    SplashTextRunnable(Splash splash1, String s)
    {
        splash = splash1;
        text = s;
    }

    @Override
    public final void run()
    {
        if(splash.tipsText != null)
            splash.tipsText.setText(text);
    }

    private final String text;
    private Splash splash;
}

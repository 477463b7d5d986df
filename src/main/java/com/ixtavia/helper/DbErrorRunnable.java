/*
 * Shows one fixed message in Splash.tipsText and does nothing when that view is null; it does no
 * database work itself.
 */
package com.ixtavia.helper;

final class DbErrorRunnable
    implements Runnable
{
    private Splash splash;

    DbErrorRunnable(Splash splash1)
    {
        splash = splash1;
    }

    @Override
    public final void run()
    {
        if(splash.tipsText != null)
            splash.tipsText.setText("\u6570\u636E\u5E93\u8BFB\u53D6\u5931\u8D25\uFF01\u8BF7\u68C0\u67E5\u624B\u673A\u662F\u5426\u5DF2\u7ECF\u63D2\u5165SD\u5361\u5E76\u4E14\u4FDD\u8BC1\u5904\u4E8E\u53EF\u5199\u72B6\u6001\u3002");
    }
}

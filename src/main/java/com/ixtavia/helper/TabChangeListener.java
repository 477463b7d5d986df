package com.ixtavia.helper;

import android.widget.TabHost;

final class TabChangeListener
    implements TabHost.OnTabChangeListener
{
    private Main main;

    TabChangeListener(Main main1)
    {
        main = main1;
    }

    @Override
    public final void onTabChanged(String s)
    {
        // Tab tags are expected to be numbers; a tag that is not a number falls back to tab 0.
        int i = 0;
        try
        {
            i = Integer.parseInt(s);
        }
        catch(Exception exception)
        {}
        Main.layoutMode = 0;
        Main.homeTab = i;
        main.updateAdVisibility();
        Main.showTab(main, i, 0, 1);
    }
}

/*
 * On a tab switch, parses the tab id as a number, so "3" gives 3 and a non-numeric id gives 0. It
 * then resets layoutMode to 0, refreshes the ad visibility and shows that tab.
 */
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
    public final void onTabChanged(String tabId)
    {
        int tab = 0;
        try
        {
            tab = Integer.parseInt(tabId);
        }
        catch(Exception exception)
        {}
        Main.layoutMode = 0;
        Main.homeTab = tab;
        main.updateAdVisibility();
        Main.showTab(main, tab, 0, 1);
    }
}

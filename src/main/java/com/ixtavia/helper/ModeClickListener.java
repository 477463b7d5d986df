/*
 * Sets Main.layoutMode to 1 and redraws the current home tab, so tab 3 rows then open the dial
 * dialog.
 */
package com.ixtavia.helper;

import android.view.View;

final class ModeClickListener
    implements android.view.View.OnClickListener
{
    private Main main;

    ModeClickListener(Main main1)
    {
        main = main1;
    }

    @Override
    public final void onClick(View view)
    {
        Main.layoutMode = 1;
        Main.showTab(main, Main.homeTab, 0, 1);
    }
}

/*
 * Sets Main.layoutMode back to 0 and redraws the current home tab, so tab 3 rows open links again.
 */
package com.ixtavia.helper;

import android.view.View;

final class ModeResetClickListener
    implements android.view.View.OnClickListener
{
    private Main main;

    ModeResetClickListener(Main main1)
    {
        main = main1;
    }

    @Override
    public final void onClick(View view)
    {
        Main.layoutMode = 0;
        Main.showTab(main, Main.homeTab, 0, 1);
    }
}

package com.ixtavia.helper;

import android.widget.RadioGroup;

/**
 * Passes the checked button's id, or -1 when the selection is cleared, on to Main.saveHomePage, which saves the home-page choice.
 */
final class TabCheckListener
    implements RadioGroup.OnCheckedChangeListener
{
    private Main main;

    TabCheckListener(Main main1)
    {
        main = main1;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId)
    {
        main.saveHomePage(checkedId);
    }
}

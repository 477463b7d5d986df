package com.ixtavia.helper;

import android.view.View;

/**
 * Edit button of the records tab; it turns the list into the editable one through Main.enterEditMode.
 */
final class RetryClickListener
    implements android.view.View.OnClickListener
{
    private Main main;

    RetryClickListener(Main main1)
    {
        main = main1;
    }

    @Override
    public final void onClick(View view)
    {
        Main.enterEditMode(main);
    }
}

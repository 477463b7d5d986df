package com.ixtavia.helper;

import android.view.View;

/**
 * Retry button; it leaves the whole reload to Main.reload.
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
        Main.reload(main);
    }
}

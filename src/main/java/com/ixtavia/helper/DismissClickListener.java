/*
 * Cancel button of the dial dialog opened by ContentClickListener: it only dismisses that dialog
 * and places no call.
 */
package com.ixtavia.helper;

import android.app.Dialog;
import android.view.View;

final class DismissClickListener
    implements android.view.View.OnClickListener
{
    private ContentAdapter adapter;

    DismissClickListener(ContentAdapter contentadapter, Dialog dialog1)
    {
        adapter = contentadapter;
        dialog = dialog1;
    }

    @Override
    public final void onClick(View view)
    {
        dialog.dismiss();
    }

    private final Dialog dialog;
}

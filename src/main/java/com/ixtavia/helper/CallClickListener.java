/*
 * Handles the call button of the dial dialog by starting an ACTION_CALL intent for the stored
 * number through the adapter's Main activity, then dismissing the dialog.
 */
package com.ixtavia.helper;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class CallClickListener
    implements android.view.View.OnClickListener
{
    private ContentAdapter adapter;

    CallClickListener(ContentAdapter adapter1, String number1, Dialog dialog1)
    {
        adapter = adapter1;
        number = number1;
        dialog = dialog1;
    }

    @Override
    public final void onClick(View view)
    {
        // The number is appended unchanged after "tel:", so 12345 becomes tel:12345.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse((new StringBuilder("tel:")).append(number).toString()));
        adapter.main.startActivity(intent);
        dialog.dismiss();
    }

    private final Dialog dialog;
    private final String number;
}

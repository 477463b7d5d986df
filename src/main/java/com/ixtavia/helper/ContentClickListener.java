/*
 * Handles a tap on a content row according to Main.homeTab and Main.layoutMode. Tabs 0 and 2, and
 * tab 3 with layout mode 0, open the item's link in a browser. Tab 1, and tab 3 with layout mode
 * 1, show a dial dialog with the link as the number. Other tab values do neither. Afterwards
 * RecordTask and HistoryTask start on new threads to log the click.
 */
package com.ixtavia.helper;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

final class ContentClickListener
    implements android.view.View.OnClickListener
{
    private ContentAdapter adapter;

    ContentClickListener(ContentAdapter adapter1, Content content1)
    {
        adapter = adapter1;
        content = content1;
    }

    @Override
    public final void onClick(View view)
    {
        // link tabs open the link in a browser
        if(Main.homeTab == 0 || Main.homeTab == 2 || Main.homeTab == 3 && Main.layoutMode == 0)
        {
            String link = content.getLink();
            if(link != null)
            {
                String url = link;
                if(!link.startsWith("http://") && !link.startsWith("https://"))
                    url = (new StringBuilder("http://")).append(link).toString();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                adapter.main.startActivity(intent);
            }
        }
        // phone tabs show a dial dialog for the link
        if(Main.homeTab == 1 || Main.homeTab == 3 && Main.layoutMode == 1)
        {
            String number = content.getLink();
            Dialog dialog = new Dialog(adapter.main, R.style.DhkStyle);
            // requestWindowFeature has to come before setContentView, which the platform requires
            // for window features.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dial);
            TextView numberText = (TextView)dialog.findViewById(R.id.number);
            Button callButton = (Button)dialog.findViewById(R.id.call);
            Button cancelButton = (Button)dialog.findViewById(R.id.cancel);
            numberText.setText(number);
            // Both buttons close the dialog, but only the call button first starts the call
            // through CallClickListener.
            callButton.setOnClickListener(new CallClickListener(adapter, number, dialog));
            cancelButton.setOnClickListener(new DismissClickListener(adapter, dialog));
            dialog.show();
        }
        (new Thread(new RecordTask(adapter.main, content))).start();
        (new Thread(new HistoryTask(adapter.main, content))).start();
    }

    private final Content content;
}

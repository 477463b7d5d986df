/*
 * Opens a web search in a browser for the text in Main.searchInput. The text is encoded with
 * Uri.encode and appended as the key parameter of a fixed address.
 */
package com.ixtavia.helper;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class SearchClickListener
    implements android.view.View.OnClickListener
{
    private Main main;

    SearchClickListener(Main main1)
    {
        main = main1;
    }

    @Override
    public final void onClick(View view)
    {
        String url = (new StringBuilder("http://ad3.easou.com:8080/j10ad/ea2.jsp?cid=YOUR_CID&channel=11&key=")).append(Uri.encode(main.searchInput.getText().toString())).toString();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        main.startActivity(intent);
    }
}

package com.ixtavia.android.ads;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

final class OpenLinkTask extends Thread {
    private AdItemView item;

    private final String url;

    OpenLinkTask(AdItemView adItem, String url) {
        this.item = adItem;
        this.url = url;
    }

    @Override
    public final void run() {
        // Make sure the progress indicator is showing.
        item.post(new ShowProgressTask(item));
        boolean done = false;

        // Open the URL and report the click.
        if (url != null) {
            try {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // Needed because the context may not be an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                item.context.startActivity(intent);
                done = true;
            } catch (Exception e) {
                Log.e("TinmooSDK", e.toString());
                done = false;
            }

            if (done ) {
                // A click is reported only after startActivity returned without throwing.
                AdFetcher fetcher = new AdFetcher(item.context);
                fetcher.reportClick(item.getAdData());
            }
        }

        // Hide the progress bar and show the image on the UI thread.
        item.post(new ViewRevealTask(item));
    }
}

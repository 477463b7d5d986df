package com.ixtavia.android.ads;

import android.view.View;

/**
 * Show the progress indicator, hide the image. Executed on the UI thread.
 */
final class ShowProgressTask extends Thread {
    private AdItemView item;

    ShowProgressTask(AdItemView item) {
        this.item = item;
    }

    /**
     * Despite extending Thread, this is passed to post(), so it runs on the UI thread.
     */
    @Override
    public final void run() {
        if (item.imageView != null) {
            item.imageView.setVisibility(View.INVISIBLE);
        }
        if (item.progressBar != null) {
            item.progressBar.setVisibility(View.VISIBLE);
        }
    }
}

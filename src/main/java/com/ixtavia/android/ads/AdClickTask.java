/*
 * Thread subclass whose run() calls openLink on the given ad item.
 */
package com.ixtavia.android.ads;

final class AdClickTask extends Thread {
    private AdItemView item;

    AdClickTask(AdItemView item) {
        this.item = item;
    }

    @Override
    public final void run() {
        item.openLink();
    }
}

/*
 * Delayed runnable that AdView.scheduleRefresh posts to its handler. When it fires and has not
 * been cancelled, it starts an AdRequestTask thread with force false. It skips the request when
 * the view is not visible or a request is already running, the same checks that requestFreshAd
 * makes.
 */
package com.ixtavia.android.ads;

import android.os.SystemClock;
import android.util.Log;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * 用于延迟刷新广告
 */
final class RefreshTimer implements Runnable {
    @SuppressWarnings("unchecked")
    private WeakReference viewRef;

    /**
     * Set by AdView.cancelRefresh instead of removing the handler post, so run() must check it
     * before acting.
     */
    public boolean cancelled;

    private AdView adView;

    @SuppressWarnings("unchecked")
    public RefreshTimer(AdView adView) {
        this.adView = adView;
        viewRef = new WeakReference(adView);
    }

    @Override
    public final void run() {
        try {
            // Returns quietly if the timer was cancelled or the weakly referenced view has been
            // collected.
            AdView v = (AdView) viewRef.get();
            if (cancelled == false && v != null) {
                // Only request when the AdView is visible and no request is
                // already running.
                if (adView.getVisibility() != View.VISIBLE) {
                    Log.d("TinmooSDK", "Cannot requestFreshAd() when the AdView is not visible.");
                } else {
                    if (adView.requesting) {
                        Log.d("TinmooSDK",
                                "Ignoring requestFreshAd() because we are requesting an ad right now already.");
                    } else {
                        // requesting is set before the thread starts, so a second timer or a
                        // requestFreshAd call in between is refused; AdView.finishRequest clears
                        // it.
                        adView.requesting = true;
                        adView.lastRequestTime = SystemClock.uptimeMillis();
                        synchronized (adView) {
                            new Thread(new AdRequestTask(adView, false)).start();
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }
}

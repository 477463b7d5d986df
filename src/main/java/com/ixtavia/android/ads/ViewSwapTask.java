/*
 * Runs on the UI thread to put nextView in place of the AdView's current ad. It hides the previous
 * item, shows the next one, and flips the whole AdView from 90 to 0 degrees about its centre over
 * 700 ms. SwapListener removes previousView and sets currentAd when the flip ends, so currentAd
 * still points to the old item during the animation.
 */
package com.ixtavia.android.ads;

import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * Swap in the next ad view with a flip animation. Executed on the UI thread.
 */
final class ViewSwapTask implements Runnable {
    final AdView adView;

    public ViewSwapTask(AdView adView, AdItemView nextAd) {
        this.adView = adView;
        this.nextView = nextAd;
    }

    @Override
    public final void run() {
        // Remove the previous ad.
        previousView = adView.currentAd;
        if (previousView != null) {
            previousView.setVisibility(View.GONE);
        }
        nextView.setVisibility(View.VISIBLE);

        float centerX = adView.getWidth() / 2.0f;
        float centerY = adView.getHeight() / 2.0f;

        // Depth scales with width: a 320-px view starts 128 units back along Z and eases to 0
        // because reverse is false.
        FlipAnimation rotation = new FlipAnimation(90, 0, centerX, centerY,
                -0.4f * adView.getWidth(), false);
        rotation.setDuration(700);
        rotation.setFillAfter(true);
        rotation.setInterpolator(new DecelerateInterpolator());
        rotation.setAnimationListener(new SwapListener(this));
        adView.startAnimation(rotation);
    }

    /**
     * Read by SwapListener, which starts its rotation once the flip ends.
     */
    AdItemView nextView;

    /**
     * Filled in by run() and read by SwapListener, which removes it from the AdView.
     */
    AdItemView previousView;
}

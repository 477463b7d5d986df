/*
 * Listener set on the shrink step of an ad click animation; its callbacks take no action, so
 * opening the link relies on AdItemView's delayed AdClickTask.
 */
package com.ixtavia.android.ads;

import android.view.animation.Animation;

// Some methods intentionally do nothing.
final class ClickAnimationListener implements Animation.AnimationListener {
    private AdItemView item;

    ClickAnimationListener(AdItemView item) {
        this.item = item;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}

/*
 * Runnable that slides the item's text view into place over switchDuration ms. The slide is linear
 * and keeps its end position, with a TextAnimationListener attached. It first checks the weak
 * reference and does nothing if that is empty, and it swallows any exception.
 */
package com.ixtavia.android.ads;

import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

import java.lang.ref.WeakReference;

final class SlideInTask implements Runnable {
    final AdItemView item;
    private WeakReference itemRef;

    public SlideInTask(AdItemView adItem) {
        this.item = adItem;
        itemRef = new WeakReference(adItem);
    }

    @Override
    public final void run() {
        try {
            AdItemView adItem = (AdItemView) itemRef.get();
            if (adItem != null) {
                // Y moves from -40 to 0, so the text drops in from 40 pixels above.
                TranslateAnimation slide = new TranslateAnimation(0.0f, 0.0f,
                        -40.0f, 0.0f);
                slide.setFillAfter(true);
                slide.setInterpolator(new LinearInterpolator());
                slide.setDuration(item.switchDuration);
                slide.setAnimationListener(new TextAnimationListener(this));

                item.textView.startAnimation(slide);
            }
        } catch (Exception ex) {
        }
    }
}

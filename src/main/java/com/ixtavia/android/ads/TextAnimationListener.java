/*
 * Puts the ad's single text into the holder item's text view when the animation starts, so the
 * text is set at the start of the slide rather than after it; end and repeat do nothing.
 */
package com.ixtavia.android.ads;

import android.view.animation.Animation;

final class TextAnimationListener implements Animation.AnimationListener
{
    TextAnimationListener(SlideInTask holder)
    {
        this.holder = holder;
    }
   
    private SlideInTask holder;
   
    @Override
    public final void onAnimationStart(Animation animation)
    {
        this.holder.item.textView.setText(this.holder.item.adData.getText());                
    }
   
    @Override
    public final void onAnimationEnd(Animation animation) { }
   
    @Override
    public final void onAnimationRepeat(Animation animation) { }
}

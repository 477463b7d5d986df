/*
 * Waits for the host view's flip-out rotation to end, then posts a ViewSwapTask for the new item
 * to the host view; start and repeat events are ignored.
 */
package com.ixtavia.android.ads;

import android.view.animation.Animation;

final class AnimationEndListener implements Animation.AnimationListener
{
	private AdView adView;
	private final AdItemView adItem;
	
	AnimationEndListener(AdView adView, AdItemView adItem)
	{
		this.adView = adView;
		this.adItem = adItem;
	}
	
	@Override
	public final void onAnimationEnd(Animation animation)
	{
		this.adView.post(new ViewSwapTask(this.adView, adItem));
	}
	
	@Override
	public final void onAnimationRepeat(Animation animation) { }

	@Override
	public final void onAnimationStart(Animation animation) { }		
}

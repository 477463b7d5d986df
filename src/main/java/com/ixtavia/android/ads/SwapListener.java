package com.ixtavia.android.ads;

import android.view.animation.Animation;

final class SwapListener implements Animation.AnimationListener {

	@Override
	public final void onAnimationEnd(Animation animation) {
		// Lose the old child and swap in the new one.
		if (task.previousView != null) {
			// Until this runs, currentAd still points at the previous item.
			task.adView.removeView(task.previousView);
		}
		task.adView.currentAd = task.nextView;

		// Start the new ad rotating
		try {
			// Errors from starting the rotation are swallowed so the swap still completes.
			task.nextView.startRotation();
		} catch (Exception e) {
		}
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
		// stub
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		// stub
	}

	private ViewSwapTask task;

	SwapListener(ViewSwapTask task) {
		this.task = task;
	}
}

/*
 * Drives the text rotation. At each slide start it shows the text at the cycle's position. At the
 * end it finds the next non-null text and posts a new SlideInRunnable after the item's
 * cycleDuration.
 */
package com.ixtavia.android.ads;

import android.view.animation.Animation;

final class TextCycleListener implements Animation.AnimationListener {

	private SlideInRunnable cycle;

	TextCycleListener(SlideInRunnable cycle) {
		this.cycle = cycle;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		final AdItemView adItem = cycle.adItem;
		final String[] texts = cycle.texts;
		// The search starts just past the current position and wraps to 0: for {"A", null, "C"} at
		// position 2, index 3 wraps to 0, so "A" is posted next.
		for (int i = cycle.position + 1; texts.length > 0;) {
			if (i >= texts.length) {
				i = 0;
				continue;
			}
			if (texts[i] == null) {// 下一个文字是空
				i++;
			} else {
				adItem.postDelayed(new SlideInRunnable(adItem, texts, i),
						adItem.cycleDuration);
				break;
			}
		}
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
		// stub
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		final AdItemView adItem = cycle.adItem;
		final String[] texts = cycle.texts;
		final int i = cycle.position;
		adItem.textView.setText(texts[i]);
	}
}

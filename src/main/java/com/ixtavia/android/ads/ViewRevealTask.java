package com.ixtavia.android.ads;

import android.graphics.Matrix;
import android.view.View;

/**
 * Hide the progress indicator, show the image. Executed on the UI thread.
 */
final class ViewRevealTask extends Thread {
	private AdItemView adItem;

	ViewRevealTask(AdItemView item) {
		adItem = item;
	}

	@Override
	public final void run() {
		if (adItem.progressBar != null) {
			adItem.progressBar.setVisibility(View.INVISIBLE);
		}
		if (adItem.imageView != null) {
			// Resets the image to an identity matrix before showing it again.
			adItem.imageView.setImageMatrix(new Matrix());
			adItem.imageView.setVisibility(View.VISIBLE);
		}
		// Clearing this lets presses and the click animation work again.
		adItem.animating = false;
	}
}

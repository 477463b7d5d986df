/*
 * Runnable that tells the AdView's listener a new ad arrived; it skips a null listener, a null ad
 * or a None-type ad and logs listener exceptions.
 */
package com.ixtavia.android.ads;

import android.util.Log;

final class NotifyAdTask implements Runnable {
	private AdView adView;
	private AdContent ad;

	public NotifyAdTask(AdView adView, AdContent ad) {
		this.adView = adView;
		this.ad = ad;
	}

	@Override
	public final void run() {
		if (adView.listener != null && ad != null
				&& ad.getType() != AdType.None) {
			try {
				adView.listener.onReceiveAd(adView);
			} catch (Exception e) {
				Log.w("TinmooSDK",
						"Unhandled exception raised in your AdListener.onReceiveAd.",
						e);
			}
		}
	}
}

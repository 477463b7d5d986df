/*
 * Runnable that calls onRefreshAd only if a listener is set, the AdView holds an ad, and the
 * visibility captured at construction was VISIBLE. Any listener exception is logged as a warning.
 */
package com.ixtavia.android.ads;

import android.util.Log;
import android.view.View;

/**
 * 通知广告刷新
 */
final class NotifyRefreshTask implements Runnable {
	private AdView adView;
	private int visibility;

	public NotifyRefreshTask(AdView adView, int visibility) {
		this.adView = adView;
		this.visibility = visibility;
	}

	@Override
	public final void run() {
		if (adView.listener != null && adView.hasAd()
				&& visibility == View.VISIBLE) {
			try {
				adView.listener.onRefreshAd();
			} catch (Exception e) {
				Log.w("TinmooSDK",
						"Unhandled exception raised in your AdListener.onReceiveRefreshAd.",
						e);
			}
		}
	}
}

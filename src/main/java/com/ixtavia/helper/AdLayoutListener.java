/*
 * Ad callback listener that restyles each received ad with a dark gray background and white text,
 * and makes the activity's ad container visible whenever an ad refreshes.
 */
package com.ixtavia.helper;

import android.graphics.Color;
import android.view.View;

import com.ixtavia.android.ads.AdView;
import com.ixtavia.android.ads.EmptyAdListener;

final class AdLayoutListener extends EmptyAdListener {

	private Main activity;

	AdLayoutListener(Main activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceiveAd(AdView adView) {
		adView.setBackgroundColor(Color.parseColor("#494949"));
		adView.setTextColor(Color.WHITE);
	}

	@Override
	public final void onRefreshAd() {
		activity.findViewById(R.id.adlayout).setVisibility(View.VISIBLE);
	}
}

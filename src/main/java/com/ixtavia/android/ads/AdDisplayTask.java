/*
 * Runs through View.post on the UI thread after AdRequestTask posts it. It resets the host
 * background and builds a 320 by 48 AdItemView centered horizontally. It then either shows that
 * item at once, flips the old ad out first, or just keeps the item. Afterwards it posts
 * NotifyRefreshTask and ends the request through AdView.
 */
package com.ixtavia.android.ads;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.RelativeLayout;

/**
 * Builds the item view for fetched content; a view that was visible at request time shows it now,
 * otherwise it is only stored as currentAd.
 */
final class AdDisplayTask implements Runnable
{
	private final AdContent content;
	private final int visibility;
	private AdRequestTask owner;

	AdDisplayTask(AdRequestTask owner, final AdContent content, final int visibility)
	{
		this.owner = owner;
		this.content = content;
		this.visibility = visibility;
	}
	
	@Override
	public final void run()
	{
		owner.adView.setBackgroundDrawable(AdDrawables.normalBackground);
		
		int duration = 0;
		
		// Per-item cycle time: text ads take textRefreshSeconds, banners take imageRefreshSeconds,
		// and any other type gets 0.
		if (content.getType() == AdType.Text)
			duration = this.owner.adView.textRefreshSeconds;
		else if (content.getType() == AdType.Banner)
			duration = this.owner.adView.imageRefreshSeconds;
		
		final AdItemView newAdView = new AdItemView(this.owner.adView.context, content, duration);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(320, 48);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		newAdView.setLayoutParams(params);

		if (this.visibility == View.VISIBLE)
		{
			this.owner.adView.addView(newAdView);
			
			// With an ad already shown, the new item is added hidden and the host view is rotated
			// away first; AnimationEndListener swaps the item in when the rotation ends.
			if (this.owner.adView.currentAd != null)
			{
				final AdView hostView = this.owner.adView;
				
				newAdView.setVisibility(View.GONE);
	            
	            final float centerX = hostView.getWidth() / 2.0f;
	            final float centerY = hostView.getHeight() / 2.0f;
	            // The pivot is the host center and the depth scales with width; for a 320 by 48
	            // host that gives a pivot of (160, 24) and a depth of -128.
	            final float depthZ = -0.40f * hostView.getWidth();
	           
	            final FlipAnimation rotation =
	                new FlipAnimation(0.0f, -90.0f, centerX, centerY, depthZ, true);

	            rotation.setDuration(700);
	            rotation.setFillAfter(true);	            
	            rotation.setInterpolator(new AccelerateInterpolator());	            
	            rotation.setAnimationListener(new AnimationEndListener(hostView, newAdView));
	            
	            hostView.startAnimation(rotation);
			} 
			else
			{
				AdView.showAd(this.owner.adView, newAdView);
			
				try
				{
					newAdView.startRotation();
				} catch (Exception ex) { }
			}
		} 
		else
			this.owner.adView.currentAd = newAdView; 
		
		this.owner.adView.handler.post(new NotifyRefreshTask(this.owner.adView, this.visibility));
		
		// Refresh is rescheduled after every display, whatever the visibility, while refresh is enabled.
		AdView.finishRequest(this.owner.adView);
		
		if (this.owner.adView.refreshEnabled)
			AdView.scheduleNextRefresh(this.owner.adView);
	}
}

/*
 * Frame-by-frame banner view for an AdItemView. Its AnimationDrawable starts with the item's
 * banner and adds each non-null entry of the banners array, every frame lasting cycleDuration cast
 * to int. It loops only when there is more than one frame, and with no banner it has no frames.
 * play clears the owning item's background, then starts the animation.
 */
package com.ixtavia.android.ads;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

final class FrameAnimationView extends View
{
	private AdItemView adView;
	private AnimationDrawable animation = null;
	private Drawable[] bannerFrames;
	
	@SuppressWarnings("deprecation")
	public FrameAnimationView(AdItemView adView, Context context)
	{
		super(context);
		
		this.adView = adView;
		this.animation = new AnimationDrawable();
		
		if (adView.adData != null && adView.adData.getBanner() != null)
		{
			this.animation.addFrame(adView.adData.getBanner(), (int) adView.cycleDuration);
			
			this.bannerFrames = adView.adData.getBanners();
			
			if (this.bannerFrames != null && this.bannerFrames.length > 0)
			{				
				for (Drawable frame : this.bannerFrames)
				{
					if (frame != null)
						this.animation.addFrame(frame, (int) adView.cycleDuration);
				}
			}
		}
		
		if (this.animation.getNumberOfFrames() > 1)
			this.animation.setOneShot(false);
		else
			this.animation.setOneShot(true);
		
		this.setBackgroundDrawable(this.animation);
	}
	
	public final void play()
	{
		this.adView.setBackgroundDrawable(null);
		this.animation.start();
	}
}

/*
 * Slides an item's text view down into place: run moves the text from 40 pixels above to its
 * resting position over switchDuration, linearly, holding the end state, with a TextCycleListener
 * for this runnable attached. The item is read through a weak reference, and nothing runs once it
 * is gone.
 */
package com.ixtavia.android.ads;

import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

import java.lang.ref.WeakReference;

final class SlideInRunnable implements Runnable
{
	public SlideInRunnable(final AdItemView adItem, final String[] texts, final int index)
	{
		this.adItem = adItem;
		this.adRef = new WeakReference<AdItemView>(adItem);
		this.texts = texts;
		this.position = index;
	}
	
	private WeakReference<AdItemView> adRef;
	String[] texts;
	int position;
	final AdItemView adItem;
	
	@Override
	public final void run()
	{
		try
		{
			AdItemView adItem = this.adRef.get();
			if (adItem != null)
			{
				TranslateAnimation translate = new TranslateAnimation(0.0f, 0.0f, -40.0f, 0.0f);
				translate.setFillAfter(true);
				translate.setInterpolator(new LinearInterpolator());
				translate.setDuration(adItem.switchDuration);
				translate.setAnimationListener(new TextCycleListener(this));
				
				adItem.textView.startAnimation(translate);
			}
		} 
		catch (Exception ex) { }
	}
}

/*
 * Applies a received JSON config to the AdView on the calling thread, then posts
 * ApplyAdResultRunnable with applyJson's result to the view's handler.
 */
package com.ixtavia.android.ads;

import org.json.JSONObject;

final class AdResponseListener implements JsonConfigListener
{
	final AdView adView;
	
	AdResponseListener(final AdView adView)
	{
		this.adView = adView;
	}

	@Override
	public final void onConfig(JSONObject config)
	{
		final boolean changed = AdView.applyJson(this.adView, config);		
		this.adView.handler.post(new ApplyAdResultRunnable(this, changed));
	}
}

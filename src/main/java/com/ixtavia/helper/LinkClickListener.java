/*
 * Click listener that opens the activity's apkUrl in whichever app handles a view intent for that
 * URI.
 */
package com.ixtavia.helper;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Handle weblink click event
 */
final class LinkClickListener implements View.OnClickListener {
	private Main activity;

	LinkClickListener(Main activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse(activity.apkUrl));
		// Starts the viewer in a new task instead of the caller's task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}
}

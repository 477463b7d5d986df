package com.ixtavia.helper;

import android.view.View;

/**
 * Handle action click event
 */
final class ActionClickListener implements View.OnClickListener {
	private Main activity;

	ActionClickListener(Main activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Main.handleActionClick(activity);
	}
}

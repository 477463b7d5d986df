package com.ixtavia.helper;

import android.view.View;

/**
 * End button of the records tab; it leaves edit mode through Main.exitEditMode.
 */
final class ActionClickListener implements View.OnClickListener {
	private Main activity;

	ActionClickListener(Main activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Main.exitEditMode(activity);
	}
}

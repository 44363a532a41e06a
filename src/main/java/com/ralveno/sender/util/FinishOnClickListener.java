/*
 * Click listener that finishes its stored activity whichever view is clicked.
 */
package com.ralveno.sender.util;

import android.app.Activity;
import android.view.View;

final class FinishOnClickListener implements View.OnClickListener {
	final Activity activity;

	FinishOnClickListener(Activity a) {
		this.activity = a;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}

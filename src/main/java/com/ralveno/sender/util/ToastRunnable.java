/*
 * Runnable that shows msg as a short toast on the stored activity, for example when passed to
 * runOnUiThread.
 */
package com.ralveno.sender.util;

import android.app.Activity;
import android.widget.Toast;

final class ToastRunnable implements Runnable {
	final Activity context;
	final String msg;
	
	ToastRunnable(Activity context, String msg) {
		this.context = context;
		this.msg = msg;
	}

	@Override
	public void run() {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
	
}

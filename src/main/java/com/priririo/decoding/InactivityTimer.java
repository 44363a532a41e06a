/*
 * Closes the given activity after five minutes with no reported activity, using one delayed finish
 * task on the main looper. Each onActivity removes the pending task before posting a new one, so
 * at most one is ever queued. shutdown removes it without posting another.
 */
package com.priririo.decoding;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Finishes the activity after five minutes without activity. The count starts on construction
 * and starts again on every onActivity.
 */
public final class InactivityTimer {
	/**
	 * 5 * 60 * 1000 = 300000 ms, and the L suffix makes the product a long.
	 */
	private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

	private final Activity activity;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable finishRunnable = new FinishRunnable();

	public InactivityTimer(Activity activity) {
		this.activity = activity;
		onActivity();
	}

	public void onActivity() {
		handler.removeCallbacks(finishRunnable);
		handler.postDelayed(finishRunnable, INACTIVITY_DELAY_MS);
	}

	public void shutdown() {
		handler.removeCallbacks(finishRunnable);
	}

	private final class FinishRunnable implements Runnable {
		@Override
		public void run() {
			activity.finish();
		}
	}
}

/*
 * Handles a pick in an environment dialog of the login screen by saving the release flag into the
 * "config" preferences. If the pick differs from the one shown when the dialog opened, it logs the
 * courier out and restarts the app, so AppConfig.init reads the new flag.
 */
package com.ralveno.sender.activity;

import android.content.DialogInterface;

import com.ralveno.sender.AppConfig;
import com.ralveno.sender.AppContext;
import com.ralveno.sender.util.AppActivityManager;

/**
 * Same handling as EnvironmentChoiceListener: choice 0 stores a release flag of true, and any other
 * choice stores false.
 */
class StaffEnvironmentChoiceListener implements android.content.DialogInterface.OnClickListener {

	final LoginActivity activity;
	final int initialChoice;

	StaffEnvironmentChoiceListener(final LoginActivity theActivity,
			final int initialChoice) {
		this.activity = theActivity;
		this.initialChoice = initialChoice;
	}

	@Override
	public void onClick(DialogInterface dialog, final int choice) {
		// Example: with initialChoice 1, picking 0 stores true and triggers the restart, and
		// picking 1 again stores false.
		if (0 == choice) {
			AppConfig.saveReleaseFlag(AppConfig.getPreferences(activity),
					true);
		} else {
			AppConfig.saveReleaseFlag(AppConfig.getPreferences(activity),
					false);
		}
		// Stored user info is cleared before the restart. An unchanged choice only saves and
		// closes the dialog.
		if (initialChoice != choice) { // 配置发生变更, 重启
			AppContext.getInstance().clearUserInfo();
			AppActivityManager.getInstance().restartApp();
		}
		dialog.dismiss();
	}
}

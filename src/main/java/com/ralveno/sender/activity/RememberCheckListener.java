/*
 * Mirrors the remember-me checkbox into LoginActivity and into shared preferences under the
 * "isChecked" key, so the choice outlives the screen.
 */
package com.ralveno.sender.activity;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

class RememberCheckListener implements CompoundButton.OnCheckedChangeListener {
    final LoginActivity activity;
    final SharedPreferences prefs;

    RememberCheckListener(final LoginActivity loginActivity, final SharedPreferences preferences) {
        activity = loginActivity;
        prefs = preferences;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView,
                                 boolean isChecked) {
        activity.rememberChecked = isChecked;
        // commit writes synchronously on the calling thread, unlike apply.
        prefs.edit().putBoolean("isChecked", isChecked).commit();
    }
}

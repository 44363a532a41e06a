/*
 * Opens the system dialer with no number when the title bar phone icon is clicked.
 */
package com.ralveno.sender.activity;

import android.content.Intent;
import android.view.View;

/**
 * The title bar's phone icon: opens the dialer.
 */
class PhoneButtonListener implements View.OnClickListener {
    final MainActivity activity;

    PhoneButtonListener(MainActivity theActivity) {
        activity = theActivity;
    }

    @Override
    public void onClick(View v) {
        // The dial intent carries no data URI, so the dialer opens empty.
        activity.startActivity(new Intent(Intent.ACTION_DIAL));
    }
}

/*
 * Closes the password dialog from its cancel button by dismissing the dialog held since
 * construction, not the interface passed in, and leaves the activity's password fields untouched.
 */
package com.ralveno.sender.activity;

import android.content.DialogInterface;

import com.ralveno.sender.view.AlertPanelDialog;

class PasswordDialogCancelListener implements DialogInterface.OnClickListener {
    final StaffDetailActivity activity;
    final AlertPanelDialog dialog;

    PasswordDialogCancelListener(final StaffDetailActivity _activity, final AlertPanelDialog _dialog) {
        activity = _activity;
        dialog = _dialog;
    }

    @Override
    public void onClick(DialogInterface _dialog, int w) {
        dialog.dismiss();
    }
}

/*
 * Answers the cancel button of the logout prompt in StaffDetailActivity by dismissing the dialog
 * given at construction, so the staff screen stays open and logged in.
 */
package com.ralveno.sender.activity;

import android.content.DialogInterface;

import com.ralveno.sender.view.AlertPanelDialog;

class StaffDialogCancelListener implements DialogInterface.OnClickListener {
    final StaffDetailActivity activity;
    final AlertPanelDialog dialog;

    StaffDialogCancelListener(final StaffDetailActivity _activity, final AlertPanelDialog _dialog) {
        activity = _activity;
        dialog = _dialog;
    }

    @Override
    public void onClick(DialogInterface _dialog, int w) {
        dialog.dismiss();
    }
}

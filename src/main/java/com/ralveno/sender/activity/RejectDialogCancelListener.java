/*
 * Cancel handler for the rejection panel: it closes the panel it was built with and sends no
 * request.
 */
package com.ralveno.sender.activity;

import android.content.DialogInterface;

import com.ralveno.sender.view.AlertPanelDialog;

/**
 * Closes the panel without sending anything. It dismisses the captured panel rather than the
 * interface passed in.
 */
class RejectDialogCancelListener implements DialogInterface.OnClickListener {
    final OrderDetailActivity activity;
    final AlertPanelDialog dialog;

    RejectDialogCancelListener(final OrderDetailActivity _activity, final AlertPanelDialog _dialog) {
        activity = _activity;
        dialog = _dialog;
    }

    @Override
    public void onClick(DialogInterface _dialog, int w) {
        // Because the stored panel is dismissed, both arguments passed to onClick are ignored.
        dialog.dismiss();
    }
}

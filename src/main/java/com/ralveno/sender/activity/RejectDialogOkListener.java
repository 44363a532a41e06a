/*
 * OK handler for the rejection panel: it reads the chosen cause, asks the activity to reject its
 * orderId with that cause, then closes the panel.
 */
package com.ralveno.sender.activity;

import android.content.DialogInterface;

import com.ralveno.sender.view.AlertPanelDialog;

/**
 * Rejects the current order with the cause picked in the dialog. The cause is read before the
 * dialog is dismissed.
 */
class RejectDialogOkListener implements DialogInterface.OnClickListener {
    final OrderDetailActivity activity;
    final AlertPanelDialog dialog;

    RejectDialogOkListener(final OrderDetailActivity _activity, final AlertPanelDialog _dialog) {
        activity = _activity;
        dialog = _dialog;
    }

    @Override
    public void onClick(DialogInterface d, int w) {
        final int cause = dialog.getRejectionCause();
        // orderId is read from the activity at click time, so it names the order shown when the
        // button is pressed.
        activity.rejectDelivery(activity.orderId, cause);
        dialog.dismiss();
    }
}

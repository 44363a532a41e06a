/*
 * OK handler for the delivery panel: it reads the payment type, asks the activity to confirm
 * delivery of its orderId with that type, then closes the panel.
 */
package com.ralveno.sender.activity;

import android.content.DialogInterface;

import com.ralveno.sender.view.AlertPanelDialog;

/**
 * Confirms delivery of the current order with the payment type chosen in the dialog. The payment
 * type is read before the dialog is dismissed.
 */
class DeliveryDialogOkListener implements DialogInterface.OnClickListener {
    final OrderDetailActivity activity;
    final AlertPanelDialog dialog;

    DeliveryDialogOkListener(final OrderDetailActivity _activity, final AlertPanelDialog _dialog) {
        activity = _activity;
        dialog = _dialog;
    }

    @Override
    public void onClick(DialogInterface d, int w) {
        final int payment = dialog.getPaymentType();
        // orderId is read from the activity at click time, so it names the order shown when the
        // button is pressed.
        activity.confirmDelivery(activity.orderId, payment);
        dialog.dismiss();
    }
}

/*
 * Handles the positive button of the delivery confirmation dialog: reads the payment type chosen
 * in the dialog, reports it with the order id as text through the adapter's callback, then
 * dismisses the dialog.
 */
package com.ralveno.sender.order;

import android.content.DialogInterface;

import com.ralveno.sender.view.AlertPanelDialog;

class ConfirmOkListener implements DialogInterface.OnClickListener {
	final ConfirmClickListener outer;
	final AlertPanelDialog dialog;
	
	ConfirmOkListener(ConfirmClickListener outer, AlertPanelDialog dialog){
		this.outer = outer;
		this.dialog = dialog;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		String orderid = outer.order.orderID+"";
		int type = this.dialog.getPaymentType();
		outer.outer.callback.confirmOrder(orderid, type);
		this.dialog.dismiss();
	}
}

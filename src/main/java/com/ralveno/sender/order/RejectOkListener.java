/*
 * Handles the positive button of the rejection dialog: reads the cause picked in the dialog and
 * sends it, with the order id as text, to the adapter callback's saynoOrder, then dismisses the
 * dialog.
 */
package com.ralveno.sender.order;

import android.content.DialogInterface;

import com.ralveno.sender.view.AlertPanelDialog;

class RejectOkListener implements DialogInterface.OnClickListener {
	final RejectClickListener outer;
	final AlertPanelDialog dialog;
	
	RejectOkListener(RejectClickListener outer, AlertPanelDialog dialog){
		this.outer = outer;
		this.dialog = dialog;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		String orderid = outer.order.orderID+"";
		int cause = this.dialog.getRejectionCause();
		outer.outer.callback.saynoOrder(orderid, cause);
		this.dialog.dismiss();
	}
}

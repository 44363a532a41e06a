/*
 * Closes the delivery confirmation dialog without acting when its negative button is pressed; the
 * outer listener it keeps is not read here.
 */
package com.ralveno.sender.order;

import android.content.DialogInterface;

import com.ralveno.sender.view.AlertPanelDialog;

class ConfirmCancelListener implements DialogInterface.OnClickListener {
	final ConfirmClickListener outer;
	final AlertPanelDialog dialog;
	
	ConfirmCancelListener(ConfirmClickListener outer, AlertPanelDialog dialog){
		this.outer = outer;
		this.dialog = dialog;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.dialog.dismiss();
	}
}

/*
 * Closes the rejection dialog without acting when its negative button is pressed; the outer
 * listener it keeps is not read here.
 */
package com.ralveno.sender.order;

import android.content.DialogInterface;

import com.ralveno.sender.view.AlertPanelDialog;

class RejectCancelListener implements DialogInterface.OnClickListener {
	final RejectClickListener outer;
	final AlertPanelDialog dialog;
	
	RejectCancelListener(RejectClickListener outer, AlertPanelDialog dialog){
		this.outer = outer;
		this.dialog = dialog;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.dialog.dismiss();
	}
}

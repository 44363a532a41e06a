/*
 * Closes the shared dialog when the user chooses to keep accepting orders after a success, leaving
 * the scanner screen in place.
 */
package com.priririo;

import android.content.DialogInterface;

class OrderDialogDismissListener implements DialogInterface.OnClickListener{
	final OrderAcceptRunnable dialogOwner;

	OrderDialogDismissListener(OrderAcceptRunnable dialogOwner){
		this.dialogOwner = dialogOwner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialogOwner.callback.fragment.messageDialog.dismiss();
	}

}

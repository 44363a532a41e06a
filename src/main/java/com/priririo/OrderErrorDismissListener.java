/*
 * Closes the shared dialog when the user acknowledges a rejection message that OrderAcceptRunnable
 * showed from the server.
 */
package com.priririo;

import android.content.DialogInterface;

class OrderErrorDismissListener implements DialogInterface.OnClickListener{
	final OrderAcceptRunnable dialogOwner;

	OrderErrorDismissListener(OrderAcceptRunnable dialogOwner){
		this.dialogOwner = dialogOwner;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialogOwner.callback.fragment.messageDialog.dismiss();
	}

}

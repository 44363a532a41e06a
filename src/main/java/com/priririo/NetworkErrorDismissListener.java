/*
 * Dismisses the fragment's shared dialog when the network-error message is acknowledged, reaching
 * the fragment through the failing request's callback.
 */
package com.priririo;

import android.content.DialogInterface;

class NetworkErrorDismissListener implements DialogInterface.OnClickListener{
	final OrderFailRunnable dialogOwner;
	NetworkErrorDismissListener(OrderFailRunnable dialogOwner){
		this.dialogOwner = dialogOwner;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialogOwner.callback.fragment.messageDialog.dismiss();
	}

}

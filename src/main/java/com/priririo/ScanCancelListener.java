/*
 * Dismisses the scan confirmation without submitting; decoding still restarts through the delay
 * posted by handleDecode.
 */
package com.priririo;

import android.content.DialogInterface;

class ScanCancelListener implements DialogInterface.OnClickListener{
	final CaptureFragment fragment;
	ScanCancelListener(CaptureFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.messageDialog.dismiss();
	}

}

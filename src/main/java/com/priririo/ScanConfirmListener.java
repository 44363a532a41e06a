/*
 * Submits the decoded barcode text as the order number when the scan dialog is confirmed, using
 * the stored login's pid and userId. Unlike QueryConfirmListener, it neither checks nor sets the
 * search button's selected state.
 */
package com.priririo;

import android.content.DialogInterface;

import com.ralveno.sender.AppContext;
import com.ralveno.sender.bean.LoginRlt;
import com.google.zxing.Result;

class ScanConfirmListener implements DialogInterface.OnClickListener{

	final CaptureFragment fragment;
	final Result scanResult;
	
	ScanConfirmListener(CaptureFragment fragment, Result scanResult){
		this.fragment = fragment;
		this.scanResult = scanResult;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 获取任务
		LoginRlt.Person person = AppContext.getInstance().readUserInfo();
		fragment.new SubmitOrderTask(fragment.getActivity(), scanResult.getText(), person.pid, person.userId + "").execute();
		fragment.messageDialog.dismiss();
	}

}

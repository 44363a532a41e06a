/*
 * Reads the order number from the input field and asks for confirmation in the fragment's shared
 * dialog, creating the dialog on first use. Confirming leads to QueryConfirmListener and
 * cancelling to QueryCancelListener.
 */
package com.priririo;

import android.content.Context;
import android.view.View;

import com.ralveno.sender.util.ToastUtils;
import com.ralveno.sender.view.AlertPanelDialog;

class SearchClickListener implements View.OnClickListener {

	final CaptureFragment fragment;

	SearchClickListener(CaptureFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		final String orderCode = fragment.orderIdInput.getText().toString();
		// Only empty input is refused, with a toast; whitespace-only text passes and is submitted
		// as typed.
		if (orderCode == null || "".equals(orderCode)) {
			ToastUtils.showToast((Context) fragment.getActivity(),"请输入订单号！");
			return;
		}
		
		if(fragment.messageDialog == null){
			fragment.messageDialog = new AlertPanelDialog(fragment.getActivity(), 0);
		}
		
		fragment.messageDialog.setTitle("接单");
		fragment.messageDialog.setMessage("订单:" + orderCode + "\n是否确认接单？");
		fragment.messageDialog.setPositiveButton("确定", new QueryConfirmListener(SearchClickListener.this, orderCode));
		fragment.messageDialog.setNegativeButton("取消",new QueryCancelListener(SearchClickListener.this));
		fragment.messageDialog.show();
			
	}
}

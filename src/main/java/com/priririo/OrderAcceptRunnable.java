/*
 * Handles a successful HTTP reply on the UI thread by parsing the body as an OrderListRlt and
 * reconfiguring the fragment's shared dialog. A code of 0 sends a local "send.local" broadcast and
 * offers to view orders or keep accepting. Any other code shows the server's message with one
 * dismiss button. Either way, the search button's busy flag is cleared at the end.
 */
package com.priririo;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.ralveno.sender.bean.OrderListRlt;
import com.ralveno.sender.view.AlertPanelDialog;
import com.ralveno.sender.util.DataUtil;

import org.alemon.lib.http.ResponseInfo;

class OrderAcceptRunnable implements Runnable{

	final OrderRequestCallback callback;
	final ResponseInfo<String> responseInfo;
	
	OrderAcceptRunnable(final OrderRequestCallback callback, final ResponseInfo<String> responseInfo){
		this.callback = callback;
		this.responseInfo = responseInfo;
	}
	
	@Override
	public void run() {
		System.out.println("get new order suc " + responseInfo.result);
		

		// Only the parsed code and msg fields are used.
		OrderListRlt orderListRlt = DataUtil.parseReply(responseInfo.result,
				OrderListRlt.class);

		if (orderListRlt.code == 0) {

			// LocalBroadcastManager delivers this intent only to receivers inside the same
			// process.
			LocalBroadcastManager.getInstance(callback.fragment.getActivity()).sendBroadcast(new Intent("send.local"));
			if(callback.fragment.messageDialog == null){
				callback.fragment.messageDialog = new AlertPanelDialog(
						callback.fragment.getActivity(),
						0);
			}
			callback.fragment.messageDialog.setTitle("接单");
			callback.fragment.messageDialog.setMessage(orderListRlt.msg + ",订单接收成功！");
			callback.fragment.messageDialog.setNegativeButton("查看", new ViewOrdersListener(OrderAcceptRunnable.this));
			callback.fragment.messageDialog.setPositiveButton("继续接单", new OrderDialogDismissListener(OrderAcceptRunnable.this));
			callback.fragment.messageDialog.show();
			
			

		} else {
			System.out.println("get new order faild ");
			
			if(callback.fragment.messageDialog == null){
				callback.fragment.messageDialog = new AlertPanelDialog(
						callback.fragment.getActivity(),
						0);
			}
			callback.fragment.messageDialog.setTitle("接单");
			callback.fragment.messageDialog.setMessage(orderListRlt.msg);
			callback.fragment.messageDialog.setPositiveButton("确定", new OrderErrorDismissListener(OrderAcceptRunnable.this));
			callback.fragment.messageDialog.show();
			
		}
		// Clearing the selection lets QueryConfirmListener accept the next submission, since it
		// treats a selected button as a request still running.
		callback.fragment.searchButton.setSelected(false);
	}

}

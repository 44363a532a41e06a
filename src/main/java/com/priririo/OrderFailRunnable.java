/*
 * Shows the network-not-connected string in the fragment's shared dialog after a failed request;
 * OrderRequestCallback runs it on the UI thread. The library's error message is only printed and
 * never shown to the user.
 */
package com.priririo;

import com.ralveno.sender.R;
import com.ralveno.sender.view.AlertPanelDialog;

class OrderFailRunnable implements Runnable{
	final OrderRequestCallback callback;
	final String errorMessage;
	
	OrderFailRunnable(final OrderRequestCallback callback, final String errorMessage){
		this.callback = callback;
		this.errorMessage = errorMessage;
	}
	
	@Override
	public void run() {
		System.out.println("get new order faild " + errorMessage);
		
		if(callback.fragment.messageDialog == null){
			callback.fragment.messageDialog = new AlertPanelDialog(
					callback.fragment.getActivity(),
					0);
		}
		callback.fragment.messageDialog.setTitle("接单");
		callback.fragment.messageDialog.setMessage(callback.fragment.getActivity().getString(R.string.network_not_connected));
		callback.fragment.messageDialog.setPositiveButton("确定", new NetworkErrorDismissListener(OrderFailRunnable.this));
		callback.fragment.messageDialog.show();
		// Clears the busy flag, so the search path accepts another submission.
		callback.fragment.searchButton.setSelected(false);
	}

}

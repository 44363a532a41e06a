/*
 * Carries the result of the awaiting-confirmation request from
 * OrderSignUnconfirmedFragment.loadOrders back to that fragment. Success and failure are both
 * posted through runOnUiThread: success to SignUnconfirmedSuccessRunnable and failure, with its
 * message, to SignUnconfirmedFailRunnable. Neither path runs once the activity is gone or
 * finishing.
 */
package com.ralveno.sender.fragment;

import org.alemon.lib.http.ResponseInfo;
import org.alemon.lib.http.callback.RequestCallBack;
import org.alemon.lib.http.exception.HttpException;

class OrderUnconfirmedCallback extends RequestCallBack<String> {
	final OrderSignUnconfirmedFragment fragment;

	OrderUnconfirmedCallback(OrderSignUnconfirmedFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(final ResponseInfo<String> responseInfo) {

		if (fragment.getActivity() == null
				|| fragment.getActivity().isFinishing()) {
			return;
		}

		fragment.getActivity().runOnUiThread(new SignUnconfirmedSuccessRunnable(this, responseInfo));
	}

	@Override
	public void onFailure(HttpException error, String msg) {

		if (fragment.getActivity() == null
				|| fragment.getActivity().isFinishing()) {
			return;
		}

		fragment.getActivity().runOnUiThread(new SignUnconfirmedFailRunnable(this, msg));
	}
}

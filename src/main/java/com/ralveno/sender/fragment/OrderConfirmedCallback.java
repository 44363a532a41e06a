/*
 * Carries the result of the confirmed-orders request from OrderSignConfirmedFragment.loadOrders
 * back to that fragment. A success goes to SignConfirmedSuccessRunnable, run through
 * runOnUiThread. A failure shows the network_not_connected message and calls onLoadFailed, which
 * stops the pull and steps back a next page. Both paths stop early once the activity is gone or
 * finishing.
 */
package com.ralveno.sender.fragment;

import com.ralveno.sender.R;
import com.ralveno.sender.util.ToastUtils;

import org.alemon.lib.http.ResponseInfo;
import org.alemon.lib.http.callback.RequestCallBack;
import org.alemon.lib.http.exception.HttpException;

class OrderConfirmedCallback extends RequestCallBack<String> {
	final OrderSignConfirmedFragment fragment;

	OrderConfirmedCallback(OrderSignConfirmedFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(final ResponseInfo<String> responseInfo) {

		if (fragment.getActivity() == null
				|| fragment.getActivity().isFinishing()) {
			return;
		}

		// runOnUiThread makes the list update run on the UI thread whatever thread this callback
		// arrives on.
		fragment.getActivity().runOnUiThread(new SignConfirmedSuccessRunnable(this, responseInfo));
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		
		if (fragment.getActivity() == null
				|| fragment.getActivity().isFinishing()) {
			return;
		}

		System.out.println("get done order fail " + msg);
		if (fragment.getActivity() != null) {
			ToastUtils.showToast(fragment.getActivity(), fragment.getActivity()
					.getResources().getString(R.string.network_not_connected));
			fragment.onLoadFailed();
			return;
		}
	}
}

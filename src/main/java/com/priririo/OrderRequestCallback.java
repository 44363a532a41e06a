/*
 * Receives the outcome of the order-status request and hands it to the UI thread, as an
 * OrderAcceptRunnable on success or an OrderFailRunnable on failure. Both paths drop the result
 * when the fragment is detached or its activity is finishing, because the runnables need the
 * activity to build dialogs.
 */
package com.priririo;

import org.alemon.lib.http.ResponseInfo;
import org.alemon.lib.http.callback.RequestCallBack;
import org.alemon.lib.http.exception.HttpException;

class OrderRequestCallback extends RequestCallBack<String> {
	final CaptureFragment fragment;

	OrderRequestCallback(final CaptureFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(final ResponseInfo<String> responseInfo) {
		if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
			return;
		}

		fragment.getActivity().runOnUiThread(new OrderAcceptRunnable(this, responseInfo));

	}

	@Override
	public void onFailure(HttpException error, final String errorMessage) {

		if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
			return;
		}
		fragment.getActivity().runOnUiThread(new OrderFailRunnable(OrderRequestCallback.this, errorMessage));
	}
}

package com.ralveno.sender.fragment;

import android.widget.Toast;

import com.ralveno.sender.bean.OrderDoneListRlt;
import com.ralveno.sender.util.ToastUtils;
import com.ralveno.sender.util.DataUtil;

import org.alemon.lib.http.ResponseInfo;
import org.alemon.lib.http.callback.RequestCallBack;
import org.alemon.lib.http.exception.HttpException;

/**
 * Parses a list response and hands the success case to the fragment. All view work is posted with
 * runOnUiThread, so it runs on the UI thread whatever thread delivers the callback.
 */
class ConfirmedRequestCallback extends RequestCallBack<String> {

	ConfirmedRequestCallback(OrderRejectionConfirmedFragment orderrejectionconfirmedfragment) {
		super();
		fragment = orderrejectionconfirmedfragment;
	}

	@Override
	public void onSuccess(final ResponseInfo<String> responseinfo) {
		// Drops the response if the host is gone or finishing, so no views or toasts are touched.
		if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
			return;
		} else {
			fragment.getActivity().runOnUiThread(new Runnable() {

				public void run() {
					((ConfirmedRequestCallback) ConfirmedRequestCallback.this).fragment.listView
							.onRefreshComplete();
					// A null body leaves the list unchanged and shows a generic toast.
					if (responseinfo.result == null) {
						Toast.makeText(((ConfirmedRequestCallback) ConfirmedRequestCallback.this).fragment.getActivity(),
								"服务端错误", Toast.LENGTH_SHORT).show();
						((ConfirmedRequestCallback) ConfirmedRequestCallback.this).fragment.onLoadFailed();
					} else {
						OrderDoneListRlt orderdonelistrlt = DataUtil.parseReply(responseinfo.result,
										OrderDoneListRlt.class);
						// A non-zero code keeps the current items and only shows an error toast.
						if (orderdonelistrlt.code != 0) {
							ToastUtils.showToast(((ConfirmedRequestCallback) ConfirmedRequestCallback.this).fragment.getActivity(),
									"获取已处理订单错误");
							((ConfirmedRequestCallback) ConfirmedRequestCallback.this).fragment.onLoadFailed();
						} else {
							((ConfirmedRequestCallback) ConfirmedRequestCallback.this).fragment
									.onDataLoaded(orderdonelistrlt);
						}
					}
				}
			});
			return;
		}
	}

	@Override
	public void onFailure(HttpException httpexception, final String result) {
		if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
			return;
		} else {
			fragment.getActivity().runOnUiThread(new Runnable() {

				public void run() {
					((ConfirmedRequestCallback) ConfirmedRequestCallback.this).fragment.onLoadFailed();
					// Shows the failure text exactly as the HTTP library delivered it.
					ToastUtils.showToast(((ConfirmedRequestCallback) ConfirmedRequestCallback.this).fragment.getActivity(),
							result);
				}
			});
			return;
		}
	}

	final OrderRejectionConfirmedFragment fragment;
}

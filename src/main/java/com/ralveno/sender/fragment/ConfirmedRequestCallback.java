/*
 * Handles the reply to a list request sent by OrderRejectionConfirmedFragment.loadOrders and hands
 * the outcome back to that fragment on the UI thread. A null body or a nonzero code shows a toast
 * and calls onLoadFailed, while code 0 passes the parsed reply to onDataLoaded. A transport
 * failure calls onLoadFailed and shows the error text. Nothing happens once the activity is gone
 * or finishing.
 */
package com.ralveno.sender.fragment;

import android.widget.Toast;

import com.ralveno.sender.bean.OrderDoneListRlt;
import com.ralveno.sender.util.ToastUtils;
import com.ralveno.sender.util.DataUtil;

import org.alemon.lib.http.ResponseInfo;
import org.alemon.lib.http.callback.RequestCallBack;
import org.alemon.lib.http.exception.HttpException;

class ConfirmedRequestCallback extends RequestCallBack<String> {

	ConfirmedRequestCallback(OrderRejectionConfirmedFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(final ResponseInfo<String> responseInfo) {
		if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
			return;
		} else {
			// In this class the fragment and its list view are touched only inside this Runnable,
			// which is posted to the activity's UI thread.
			fragment.getActivity().runOnUiThread(new Runnable() {

				public void run() {
					fragment.listView.onRefreshComplete();
					if (responseInfo.result == null) {
						Toast.makeText(fragment.getActivity(), "服务端错误", Toast.LENGTH_SHORT).show();
						fragment.onLoadFailed();
					} else {
						OrderDoneListRlt rlt = DataUtil.parseReply(responseInfo.result, OrderDoneListRlt.class);
						if (rlt.code != 0) {
							ToastUtils.showToast(fragment.getActivity(),
									"获取已处理订单错误");
							fragment.onLoadFailed();
						} else {
							fragment.onDataLoaded(rlt);
						}
					}
				}
			});
			return;
		}
	}

	@Override
	public void onFailure(HttpException error, final String result) {
		if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
			return;
		} else {
			fragment.getActivity().runOnUiThread(new Runnable() {

				public void run() {
					fragment.onLoadFailed();
					ToastUtils.showToast(fragment.getActivity(),
							result);
				}
			});
			return;
		}
	}

	final OrderRejectionConfirmedFragment fragment;
}

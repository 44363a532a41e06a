/*
 * Submits the typed order number when the search dialog is confirmed, using pid and userId from
 * the stored login. The search button's selected state is the busy flag: it is set here and
 * cleared by the response runnables, and a confirm while it is set only shows a wait toast.
 */
package com.priririo;

import android.content.DialogInterface;

import com.ralveno.sender.AppContext;
import com.ralveno.sender.bean.LoginRlt;
import com.ralveno.sender.util.ToastUtils;

class QueryConfirmListener implements DialogInterface.OnClickListener {

	final SearchClickListener searchListener;
	final String orderId;

	QueryConfirmListener(SearchClickListener searchListener, final String orderId) {
		this.searchListener = searchListener;
		this.orderId = orderId;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (!searchListener.fragment.searchButton.isSelected()) {
			searchListener.fragment.searchButton.setSelected(true);
			// 获取任务
			LoginRlt.Person person = AppContext.getInstance().readUserInfo();
			searchListener.fragment.new SubmitOrderTask(searchListener.fragment.getActivity(), orderId, person.pid, person.userId + "").execute();
		} else {
			ToastUtils.showToast(searchListener.fragment.getActivity(), "正在查询订单，请等待。");
		}
		// The dialog is dismissed in both branches.
		searchListener.fragment.messageDialog.dismiss();
	}
}

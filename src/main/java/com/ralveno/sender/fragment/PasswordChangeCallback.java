/*
 * Reports the result of a password change request made for SenderInfoFragment as a toast. A parsed
 * reply with code 0 shows a fixed success message, and any other code shows the server's msg. A
 * transport failure shows the generic network-unavailable string. Both paths do nothing once the
 * activity is null or finishing.
 */
package com.ralveno.sender.fragment;

import com.ralveno.sender.R;
import com.ralveno.sender.bean.LoginRlt;
import com.ralveno.sender.util.ToastUtils;
import com.ralveno.sender.util.DataUtil;

import org.alemon.lib.http.ResponseInfo;
import org.alemon.lib.http.callback.RequestCallBack;
import org.alemon.lib.http.exception.HttpException;

class PasswordChangeCallback extends RequestCallBack<String> {
	final SenderInfoFragment fragment;

	PasswordChangeCallback(SenderInfoFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		// Unlike the order list callbacks, this class shows its toasts directly instead of posting
		// them to the UI thread.
		if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
			return;
		}
		System.out.println("修改密码结果 suc " + responseInfo.result);
		// An empty or non-JSON body reads as a failure reply.
		LoginRlt rlt = DataUtil.parseReply(
				responseInfo.result, LoginRlt.class);
		if (rlt.code == 0) {
			ToastUtils.showToast(fragment.getActivity(), "密码修改成功");
		} else {
			ToastUtils.showToast(fragment.getActivity(), rlt.msg);
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
			return;
		} else {
			System.out.println("get sending order fail " + msg);
			// Shows the generic network message whatever the failure was. The msg text is only
			// logged.
			ToastUtils.showToast(fragment.getActivity(), fragment.getActivity().getResources().getString(R.string.network_not_connected));
			return;
		}
	}
}

package com.ralveno.sender.fragment;

import com.ralveno.sender.R;
import com.ralveno.sender.bean.LoginRlt;
import com.ralveno.sender.util.ToastUtils;
import com.ralveno.sender.util.DataUtil;

import org.alemon.lib.http.ResponseInfo;
import org.alemon.lib.http.callback.RequestCallBack;
import org.alemon.lib.http.exception.HttpException;

/**
 * Shows the server's result for a password change as a toast.
 */
class PasswordChangeCallback extends RequestCallBack<String> {
	final SenderInfoFragment fragment;

	PasswordChangeCallback(SenderInfoFragment senderinfofragment) {
		super();
		fragment = senderinfofragment;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseinfo) {
		// Drops the response if the host is gone or finishing, so no toast is shown against a dead
		// context.
		if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
			return;
		}
		System.out.println((new StringBuilder()).append("修改密码结果 suc ").append((String) responseinfo.result).toString());
		// An empty or non-JSON body reads as a failure reply.
		LoginRlt loginrlt = DataUtil.parseReply(
				(String) responseinfo.result, LoginRlt.class);
		// A code of 0 means success. Any other code shows the server's msg text.
		if (loginrlt.code == 0) {
			ToastUtils.showToast(fragment.getActivity(), "\u5BC6\u7801\u4FEE\u6539\u6210\u529F");
		} else {
			ToastUtils.showToast(fragment.getActivity(), loginrlt.msg);
		}
	}

	@Override
	public void onFailure(HttpException httpexception, String s) {
		if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
			return;
		} else {
			System.out.println((new StringBuilder()).append("get sending order fail ").append(s).toString());
			// Shows the generic network message whatever the failure was. The s text is only
			// logged.
			ToastUtils.showToast(fragment.getActivity(), fragment.getActivity().getResources().getString(R.string.network_not_connected));
			return;
		}
	}
}

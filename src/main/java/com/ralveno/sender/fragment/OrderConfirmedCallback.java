package com.ralveno.sender.fragment;

import com.ralveno.sender.R;
import com.ralveno.sender.bean.OrderDoneListRlt;
import com.ralveno.sender.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import org.alemon.lib.http.ResponseInfo;
import org.alemon.lib.http.callback.RequestCallBack;
import org.alemon.lib.http.exception.HttpException;

/**
 * Hands a parsed response to OrderSignConfirmedFragment, but only while its activity is alive.
 */
class OrderConfirmedCallback extends RequestCallBack<String> {
	final OrderSignConfirmedFragment fragment;

	OrderConfirmedCallback(OrderSignConfirmedFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(final ResponseInfo<String> responseInfo) {

		// The activity may be gone or finishing by the time the response arrives.
		if (fragment.getActivity() == null
				|| fragment.getActivity().isFinishing()) {
			return;
		}

		fragment.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				OrderDoneListRlt result = null;
				try {
					result = new Gson().fromJson(responseInfo.result,
							OrderDoneListRlt.class);
					// Only code 0 with data reaches the fragment. Any other response is dropped
					// without a message.
					if (result.data != null && result.code == 0) {
						fragment.onOrdersLoaded(result);
					}
				} catch (JsonSyntaxException e) {
					// a malformed response is ignored
				}
			}
		});
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		
		if (fragment.getActivity() == null
				|| fragment.getActivity().isFinishing()) {
			return;
		}

		System.out.println("get done order fail " + msg);
		// The toast is shown here directly, without posting to the UI thread.
		if (fragment.getActivity() != null) {
			ToastUtils.showToast(fragment.getActivity(), fragment.getActivity()
					.getResources().getString(R.string.network_not_connected));
			return;
		}
	}
}

/*
 * Receives the HTTP reply to a delivery confirmation sent from the order detail screen. On success
 * it parses the body as OrderListRlt and shows a success or failure toast, hiding the activity's
 * state view only when the code is 0. On a transport failure it shows the network string. Both
 * paths use the activity's views or resources, so both return early once the activity is
 * finishing.
 */
package com.ralveno.sender.activity;

import android.view.View;

import com.ralveno.sender.R;
import com.ralveno.sender.bean.OrderListRlt;
import com.ralveno.sender.util.ToastUtils;
import com.ralveno.sender.util.DataUtil;

import org.alemon.lib.http.ResponseInfo;
import org.alemon.lib.http.callback.RequestCallBack;
import org.alemon.lib.http.exception.HttpException;

/**
 * Handles the delivery confirmation result. On code 0 the state view is hidden.
 */
class DeliveryConfirmCallback extends RequestCallBack<String> {

    private final OrderDetailActivity activity;

    DeliveryConfirmCallback(final OrderDetailActivity theActivity) {
        activity = theActivity;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        // Responses that arrive after the activity starts finishing are dropped, on success and on
        // failure alike.
        if (activity.isFinishing()) {
            return;
        }

        OrderListRlt orderRlt = DataUtil.parseReply(responseInfo.result,
                OrderListRlt.class);

        if (orderRlt.code == 0) {
            ToastUtils.showToast(activity, "妥投成功");
            // stateView is a field of the activity, reached directly, and hiding it is the only
            // view change on success.
            activity.stateView.setVisibility(View.GONE);
        } else {
            // Any non-zero code gets this fixed message, and the server message is not shown.
            ToastUtils.showToast(activity, "妥投失败，请检查网络连接或订单状态");
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        if (activity.isFinishing()) {
            return;
        }
        // The library's msg is not shown, and the fixed network_not_connected string is used
        // instead.
        ToastUtils.showToast(activity, this.activity.getResources()
                .getString(R.string.network_not_connected));
    }
}

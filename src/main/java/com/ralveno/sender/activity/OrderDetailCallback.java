/*
 * Handles the reply to an order detail request. Code 0 binds the parsed reply into
 * OrderDetailActivity, any other code shows the reply's message, and a transport failure shows the
 * not-connected text.
 */
package com.ralveno.sender.activity;

import com.ralveno.sender.R;
import com.ralveno.sender.bean.OrderDetailRlt;
import com.ralveno.sender.util.ToastUtils;
import com.ralveno.sender.util.DataUtil;

import org.alemon.lib.http.ResponseInfo;
import org.alemon.lib.http.callback.RequestCallBack;
import org.alemon.lib.http.exception.HttpException;

class OrderDetailCallback extends RequestCallBack<String> {
    final private OrderDetailActivity activity;

    OrderDetailCallback(final OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        // A reply that arrives after the screen began finishing is dropped, so no views of a
        // closing activity get bound.
        if (activity.isFinishing()) {
            return;
        }

        String orderRlt = responseInfo.result;
        OrderDetailRlt rlt = DataUtil.parseReply(orderRlt, OrderDetailRlt.class);

        if (rlt.code == 0) {
            activity.bindOrderDetail(rlt);
        } else {
            ToastUtils.showToast(activity, rlt.msg);
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        // Unlike onSuccess, this toast is shown even while the activity is finishing.
        ToastUtils
                .showToast(activity, this.activity.getResources().getString(R.string.network_not_connected));
    }
}

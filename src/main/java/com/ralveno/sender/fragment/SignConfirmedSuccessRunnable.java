/*
 * Handles the body of an OrderConfirmedCallback request. It parses the body into OrderDoneListRlt,
 * passes a code 0 reply to fragment.onOrdersLoaded, and otherwise toasts the server's msg and
 * calls onLoadFailed.
 */
package com.ralveno.sender.fragment;

import com.ralveno.sender.bean.OrderDoneListRlt;
import com.ralveno.sender.util.ToastUtils;
import com.ralveno.sender.util.DataUtil;

import org.alemon.lib.http.ResponseInfo;

/**
 * Success path of the done-order request. It parses the body, then hands it to the fragment or
 * shows the server's message.
 */
class SignConfirmedSuccessRunnable implements Runnable{

    final OrderConfirmedCallback callback;
    final ResponseInfo<String> responseInfo;

    SignConfirmedSuccessRunnable(OrderConfirmedCallback callback,ResponseInfo<String> responseInfo){
        this.callback = callback;
        this.responseInfo = responseInfo;
    }

    @Override
    public void run() {
        // Logged before parsing, so the raw reply can be read even when parsing fails.
        System.out.println("get done order suc "+responseInfo.result);

        String result = responseInfo.result;

        OrderDoneListRlt rlt = DataUtil.parseReply(result, OrderDoneListRlt.class);
        // Only code 0 is success. The -1 default sends a body without code to the else branch.
        if(rlt.code==0){
            // This path calls onOrdersLoaded only. Whatever ends the refresh after a successful
            // load happens inside the fragment.
            callback.fragment.onOrdersLoaded(rlt);
        }else{
            ToastUtils.showToast(callback.fragment.getActivity(), rlt.msg);
            // Runs after the toast request, so the failure state is set whatever msg contains.
            callback.fragment.onLoadFailed();
        }

    }
}

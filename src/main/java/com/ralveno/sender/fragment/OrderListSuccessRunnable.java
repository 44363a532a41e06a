/*
 * Handles a successful sending-order list reply. It prints the body, parses it as OrderingListRlt
 * and passes the result to onOrdersLoaded on code 0. Otherwise it shows the server msg and calls
 * onLoadFailed. Every branch reaches the screen through callback.fragment, which the
 * OrderListCallback carries.
 */
package com.ralveno.sender.fragment;

import com.ralveno.sender.bean.OrderingListRlt;
import com.ralveno.sender.util.ToastUtils;
import com.ralveno.sender.util.DataUtil;

import org.alemon.lib.http.ResponseInfo;

/**
 * Success path of the sending-order request. It parses the body, then hands it to the fragment or
 * shows the server's message.
 */
class OrderListSuccessRunnable implements Runnable{

    final OrderListCallback callback;
    final ResponseInfo<String> responseInfo;

    OrderListSuccessRunnable(OrderListCallback callback,ResponseInfo<String> responseInfo){
        this.callback = callback;
        this.responseInfo = responseInfo;
    }

    @Override
    public void run() {
        System.out.println("get sending order suc "+responseInfo.result);

        String result = responseInfo.result;

        OrderingListRlt rlt = DataUtil.parseReply(result, OrderingListRlt.class);
        // Only code 0 is success. The -1 default sends a body without code to the else branch.
        if(rlt.code==0){
            // On success, whatever ends the refresh is left to onOrdersLoaded.
            callback.fragment.onOrdersLoaded(rlt);
        }else{
            ToastUtils.showToast(callback.fragment.getActivity(),rlt.msg);
            // Only the failure branch ends the refresh in this class.
            callback.fragment.onLoadFailed();
        }

    }
}

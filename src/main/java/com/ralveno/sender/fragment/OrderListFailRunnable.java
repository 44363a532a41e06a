/*
 * Failure handler for the sending-order list request. It prints the library's message, shows the
 * network_not_connected string and then tells the fragment the load failed. It reads resources
 * through getActivity, so the fragment must still be attached when it runs.
 */
package com.ralveno.sender.fragment;

import com.ralveno.sender.R;
import com.ralveno.sender.util.ToastUtils;

/**
 * Failure path of the sending-order request. The server msg is only logged, and the fixed network
 * string is shown.
 */
class OrderListFailRunnable implements Runnable{

    final OrderListCallback callback;
    final String msg;

    OrderListFailRunnable(OrderListCallback callback,String msg){
        this.callback = callback;
        this.msg = msg;
    }

    @Override
    public void run() {
        System.out.println("get sending order fail "+msg);

        ToastUtils.showToast(callback.fragment.getActivity(),
                callback.fragment.getActivity().getResources().getString(R.string.network_not_connected));
        // Runs after the toast on every failure.
        callback.fragment.onLoadFailed();

    }
}

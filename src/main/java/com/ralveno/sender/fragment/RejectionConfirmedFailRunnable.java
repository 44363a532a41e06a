/*
 * Carries a ConfirmedRequestCallback and the failure text until run is called. run reaches the
 * screen only through callback.fragment and asks getActivity() afresh on each use instead of
 * keeping a reference.
 */
package com.ralveno.sender.fragment;

import com.ralveno.sender.R;
import com.ralveno.sender.util.ToastUtils;

/**
 * Failure path of the same request. msg is only logged, and the user sees the fixed network
 * string.
 */
class RejectionConfirmedFailRunnable implements Runnable{

    final ConfirmedRequestCallback callback;
    final String msg;

    RejectionConfirmedFailRunnable(ConfirmedRequestCallback callback,String msg){
        this.callback = callback;
        this.msg = msg;
    }

    @Override
    public void run() {
        // The message goes to standard output before the activity check, so even a detached
        // fragment leaves a log line.
        System.out.println("get done order fail "+msg);

        // When getActivity() returns null, both the toast and onLoadFailed are skipped.
        if(callback.fragment.getActivity()!=null) {
            ToastUtils.showToast(callback.fragment.getActivity(), callback.fragment.getActivity().getResources().getString(R.string.network_not_connected));
            // onLoadFailed runs only in the attached branch, so a fragment detached when the reply
            // arrives is never told its load ended.
            callback.fragment.onLoadFailed();
        }

    }
}

/*
 * Reports the result of a staff password change on the staff detail screen. A reply is parsed as
 * LoginRlt and its msg is shown whatever its code, and a transport failure shows the fixed network
 * string.
 */
package com.ralveno.sender.activity;

import com.ralveno.sender.R;
import com.ralveno.sender.bean.LoginRlt;
import com.ralveno.sender.util.ToastUtils;
import com.ralveno.sender.util.DataUtil;

import org.alemon.lib.http.ResponseInfo;
import org.alemon.lib.http.callback.RequestCallBack;
import org.alemon.lib.http.exception.HttpException;

/**
 * Shows the server's answer to the staff password change as a toast.
 */
class StaffPasswordCallback extends RequestCallBack<String> {
    final StaffDetailActivity activity;

    StaffPasswordCallback(StaffDetailActivity _activity) {
        activity = _activity;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        LoginRlt rlt = DataUtil.parseReply(responseInfo.result, LoginRlt.class);
        // The code is not checked, so success and rejection both show only the server's text.
        ToastUtils.showToast(activity, rlt.msg);
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        ToastUtils.showToast(activity, activity.getResources().getString(R.string.network_not_connected));
    }
}

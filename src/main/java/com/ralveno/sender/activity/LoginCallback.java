/*
 * Handles the reply to a courier login request for LoginActivity. A parsed reply with code 0 and
 * data logs the user into the app context, stores the employee code and opens the main screen. Any
 * other reply shows its message, and a transport failure shows the not-connected text.
 */
package com.ralveno.sender.activity;

import com.ralveno.sender.R;
import com.ralveno.sender.bean.LoginRlt;
import com.ralveno.sender.util.ToastUtils;
import com.ralveno.sender.util.UIHelper;
import com.ralveno.sender.util.DataUtil;

import org.alemon.lib.http.ResponseInfo;
import org.alemon.lib.http.callback.RequestCallBack;
import org.alemon.lib.http.exception.HttpException;

class LoginCallback extends RequestCallBack<String> {
    final LoginActivity activity;

    LoginCallback(LoginActivity _activity) {
        activity = _activity;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        // The raw body goes to standard output before parsing.
        System.out.println("" + responseInfo.result);
        LoginRlt loginRlt = DataUtil.parseReply(responseInfo.result, LoginRlt.class);
        // An empty or non-JSON body gives a failure reply, so its msg is shown.
        if (loginRlt != null) {
            if (loginRlt.code == 0 && loginRlt.data != null) {
                // The session goes into the app context before the employee code is saved and the
                // main screen opens.
                activity.appContext.login(loginRlt.data);
                UIHelper.saveEmployCode(activity, loginRlt.data.employCode);
                activity.openMainActivity();
            } else {
                ToastUtils
                        .showToast(activity, loginRlt.msg);
            }
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        System.out.println("" + msg);
        ToastUtils.showToast(activity,
                activity.getResources()
                        .getString(R.string.network_not_connected));
    }
}

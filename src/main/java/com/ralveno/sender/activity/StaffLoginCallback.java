/*
 * Handles the reply to a staff login request. Code 0 with data opens StaffDetailActivity with the
 * user's name, nickname, mobile and id as extras, saves an employee code derived from the user
 * name and closes the login screen. Any other reply shows its message, and a transport failure
 * shows the not-connected text. Unlike the courier login, nothing is stored in the app context.
 */
package com.ralveno.sender.activity;

import android.content.Intent;

import com.ralveno.sender.R;
import com.ralveno.sender.bean.StaffLoginRlt;
import com.ralveno.sender.util.ToastUtils;
import com.ralveno.sender.util.UIHelper;
import com.ralveno.sender.util.DataUtil;

import org.alemon.lib.http.ResponseInfo;
import org.alemon.lib.http.callback.RequestCallBack;
import org.alemon.lib.http.exception.HttpException;

class StaffLoginCallback extends RequestCallBack<String> {
    final LoginActivity activity;

    StaffLoginCallback(LoginActivity _activity) {
        activity = _activity;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        System.out.println("" + responseInfo.result);

        StaffLoginRlt loginRlt = DataUtil.parseReply(responseInfo.result,
                StaffLoginRlt.class);

        // An empty or non-JSON body gives a failure reply, so its msg is shown.
        if (loginRlt != null) {
            if (loginRlt.code == 0 && loginRlt.data != null) {
                // The intent is built from the application context but started through the
                // activity, so no new-task flag is needed.
                Intent intent = new Intent(activity.appContext,
                        StaffDetailActivity.class);
                intent.putExtra("userName", loginRlt.data.userName);
                intent.putExtra("nickName", loginRlt.data.nickName);
                intent.putExtra("userMobile", loginRlt.data.mobile);
                intent.putExtra("userId", loginRlt.data.userId);
                activity.startActivity(intent);
                // Every "RH" in the user name is removed to form the saved code; for example,
                // "RH1024" is saved as "1024".
                UIHelper.saveEmployCode(activity,
                        loginRlt.data.userName.replace("RH", ""));

                // Finishing after the start removes login from the back stack, so back from the
                // detail screen does not return here.
                activity.finish();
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

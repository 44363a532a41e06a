package com.ralveno.sender.activity;

import android.content.DialogInterface;

import com.ralveno.sender.util.ToastUtils;
import com.ralveno.sender.view.AlertPanelDialog;

/**
 * Validates the password dialog. A null or empty new password is refused first; when both entries
 * match, the new password is sent and the dialog is dismissed.
 */
class PasswordChangeConfirmListener implements DialogInterface.OnClickListener {
    final StaffDetailActivity activity;
    final AlertPanelDialog dialog;

    PasswordChangeConfirmListener(final StaffDetailActivity _activity, final AlertPanelDialog _dialog) {
        activity = _activity;
        dialog = _dialog;
    }

    @Override
    public void onClick(DialogInterface d, int w) {
        // Both values are stored on the activity even when validation fails.
        activity.repeatPassword = dialog.getConfirmPassword();
        activity.newPassword = dialog.getNewPassword();
        if (activity.newPassword == null || "".equals(activity.newPassword)) {
            ToastUtils.showToast(activity, "密码不能为空！");
            return;
        }
        if (activity.repeatPassword.equals(activity.newPassword)) {
            activity.resetPassword(activity.newPassword);
            dialog.dismiss();
        } else {
            ToastUtils.showToast(activity, "两次输入不匹配，请重新输入！");
        }
    }
}

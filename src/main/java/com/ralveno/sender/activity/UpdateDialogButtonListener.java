/*
 * Reacts to the button chosen in the update dialog that UpdateResponseListener opens, and reaches
 * LoginActivity through that listener.
 */
package com.ralveno.sender.activity;

import com.ralveno.sender.R;
import com.ralveno.sender.util.AppActivityManager;
import com.ralveno.sender.util.ToastUtils;
import com.umeng.update.UmengDialogButtonListener;

class UpdateDialogButtonListener implements UmengDialogButtonListener {
    final UpdateResponseListener updateListener;

    UpdateDialogButtonListener(UpdateResponseListener _listener) {
        updateListener = _listener;
    }

    @Override
    public void onClick(int status) {
        switch (status) {
            // Status 5 keeps the app running and shows a wait dialog on whichever activity the
            // activity manager reports as current. The dialog is stored in LoginActivity's
            // progressDialog field.
            case 5:
                updateListener.activity.progressDialog = updateListener.activity
                        .createProgressDialog(AppActivityManager.getInstance().getCurrentActivity(), updateListener.activity.getResources()
                                .getString(R.string.message_plz_wait));
                updateListener.activity.progressDialog.show();
                break;
            default:
                // any other choice ends the app, since updating is required
                ToastUtils.showToast(updateListener.activity, "非常抱歉，您需要更新应用才能继续使用");
                // The toast is queued before every activity is finished.
                AppActivityManager.getInstance().finishAllActivities();
                break;
        }
    }
}

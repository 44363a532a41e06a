/*
 * Receives the update check result for LoginActivity. Only status 0 shows the update dialog, and
 * every other status is ignored.
 */
package com.ralveno.sender.activity;

import com.ralveno.sender.AppContext;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

class UpdateResponseListener implements UmengUpdateListener {
    final LoginActivity activity;

    UpdateResponseListener(LoginActivity _activity) {
        activity = _activity;
    }

    @Override
    public void onUpdateReturned(final int updateStatus,
                                 UpdateResponse updateInfo) {
        switch (updateStatus) {
            case 0:
                // The dialog is shown with the application context. Its button listener is
                // registered right after and carries this listener, so the button handler can
                // reach the activity.
                UmengUpdateAgent.showUpdateDialog(AppContext.getInstance(),
                        updateInfo);
                UmengUpdateAgent
                        .setDialogListener(new UpdateDialogButtonListener(this));
                break;
            default:
                break;
        }
    }
}

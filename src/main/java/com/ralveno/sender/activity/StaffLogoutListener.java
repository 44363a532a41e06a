/*
 * Confirms staff logout: dismisses the prompt, starts the login screen and finishes the staff
 * screen, so back does not return to it.
 */
package com.ralveno.sender.activity;

import android.content.DialogInterface;

import com.ralveno.sender.util.UIHelper;
import com.ralveno.sender.view.AlertPanelDialog;

class StaffLogoutListener implements DialogInterface.OnClickListener {
    final StaffDetailActivity activity;
    final AlertPanelDialog dialog;

    StaffLogoutListener(final StaffDetailActivity _activity, final AlertPanelDialog _dialog) {
        activity = _activity;
        dialog = _dialog;
    }

    @Override
    public void onClick(DialogInterface d, int w) {
        // Dismissing before finish keeps the dialog from outliving its activity's window.
        dialog.dismiss();
        UIHelper.startLoginActivity(activity);
        activity.finish();
    }
}

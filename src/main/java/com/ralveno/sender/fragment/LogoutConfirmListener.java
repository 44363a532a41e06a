/*
 * Logs the courier out when the logout prompt is confirmed. Stored user info is cleared, a local
 * "stop.self" broadcast is sent to in-app receivers, and the current activity is replaced by the
 * login screen.
 */
package com.ralveno.sender.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.ralveno.sender.AppContext;
import com.ralveno.sender.util.UIHelper;
import com.ralveno.sender.view.AlertPanelDialog;

final class LogoutConfirmListener implements android.content.DialogInterface.OnClickListener{
  
  final SenderInfoFragment fragment;
  final AlertPanelDialog dialog;
  
  LogoutConfirmListener(SenderInfoFragment outer, AlertPanelDialog dialog){
    this.dialog = dialog;
    fragment = outer;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    AppContext.getInstance().clearUserInfo();
    
    LocalBroadcastManager.getInstance(fragment.getActivity()).sendBroadcast(new Intent("stop.self"));
    
    // finish() only schedules the end of the activity, so the getActivity() call below still has a
    // context for starting the login screen.
    fragment.getActivity().finish();
    this.dialog.dismiss();
    UIHelper.startLoginActivity(fragment.getActivity());
  }
  
}

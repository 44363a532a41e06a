/*
 * Negative-button handler for the logout prompt. It dismisses the stored dialog and leaves the
 * stored user and the activity untouched.
 */
package com.ralveno.sender.fragment;

import android.content.DialogInterface;

import com.ralveno.sender.view.AlertPanelDialog;

final class LogoutCancelListener implements android.content.DialogInterface.OnClickListener{
  
  final SenderInfoFragment fragment;
  final AlertPanelDialog dialog;
  
  LogoutCancelListener(SenderInfoFragment outer, AlertPanelDialog dialog){
    this.fragment = outer;
    this.dialog = dialog;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which) {
    this.dialog.dismiss();
  }
  
}

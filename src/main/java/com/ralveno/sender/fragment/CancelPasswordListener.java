/*
 * Negative-button handler for the change-password dialog. It only dismisses the AlertPanelDialog
 * it was built with, so the entered passwords are never used, and it ignores the DialogInterface
 * passed to onClick.
 */
package com.ralveno.sender.fragment;

import android.content.DialogInterface;

import com.ralveno.sender.view.AlertPanelDialog;

final class CancelPasswordListener implements android.content.DialogInterface.OnClickListener{
  
  final SenderInfoFragment fragment;
  final AlertPanelDialog dialog;
  
  CancelPasswordListener(SenderInfoFragment outer, AlertPanelDialog dialog){
    this.fragment = outer;
    this.dialog = dialog;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which) {
    this.dialog.dismiss();
  }
  
}

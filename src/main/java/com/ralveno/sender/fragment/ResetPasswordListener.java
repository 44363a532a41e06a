/*
 * Positive-button handler of the change-password dialog. It copies both entries into
 * SenderInfoFragment's fields and sends the reset only when the new password is non-empty and both
 * entries are equal.
 */
package com.ralveno.sender.fragment;

import android.content.DialogInterface;

import com.ralveno.sender.util.ToastUtils;
import com.ralveno.sender.view.AlertPanelDialog;

final class ResetPasswordListener implements android.content.DialogInterface.OnClickListener{
  
  final SenderInfoFragment fragment;
  final AlertPanelDialog dialog;
  
  ResetPasswordListener(SenderInfoFragment outer, AlertPanelDialog dialog){
    this.fragment = outer;
    this.dialog = dialog;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which) {
    fragment.confirmPassword = this.dialog.getConfirmPassword();
    fragment.newPassword = this.dialog.getNewPassword();
    
    // The user id is built from the fragment's stored person, which must be set when this runs.
    fragment.userIdText = "" + fragment.person.userId;
    
    if(fragment.newPassword != null && !"".equals(fragment.newPassword)){
      
      if(!fragment.confirmPassword.equals(fragment.newPassword)){
        ToastUtils.showToast(fragment.getActivity(), "两次输入不匹配，请重新输入！");
      }else {
        fragment.resetPassword(fragment.userIdText, fragment.newPassword);
        // This is the only place the listener dismisses the dialog: after a reset has been handed
        // to the fragment, and never on either error toast.
        this.dialog.dismiss();
      }
    }else {
      ToastUtils.showToast(fragment.getActivity(), "密码不能为空！");
    }
    
  }
  
}

/*
 * Shows the logged-in courier's profile and offers password change and logout. Both actions open
 * an AlertPanelDialog whose buttons are handled by separate listener classes, and these read and
 * write this fragment's package-private fields. A confirmed password change comes back through
 * resetPassword, which checks the network and then posts the reset through sendPasswordReset. That
 * static method needs no fragment, so other screens can call it with their own callback.
 */
package com.ralveno.sender.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralveno.sender.AppConfig;
import com.ralveno.sender.AppContext;
import com.ralveno.sender.R;
import com.ralveno.sender.base.BaseFragment;
import com.ralveno.sender.bean.LoginRlt;
import com.ralveno.sender.util.Md5Util;
import com.ralveno.sender.util.ToastUtils;
import com.ralveno.sender.view.AlertPanelDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.alemon.lib.HttpUtils;
import org.alemon.lib.http.RequestParams;
import org.alemon.lib.http.callback.RequestCallBack;
import org.alemon.lib.http.client.HttpRequest;

public class SenderInfoFragment extends BaseFragment implements View.OnClickListener{
  
  private Button logoutButton;
  private Button modifyPwdButton;
  
  private TextView senderIdView;
  private TextView mobileView;
  private TextView senderNameView;
  private ImageView senderPhoto;
  private TextView versionNameView;
  
  /**
   * Filled in by ResetPasswordListener from the dialog and the stored person just before
   * resetPassword is called; the fields keep the last entered values.
   */
  String newPassword;
  String confirmPassword;
  String userIdText;
  /**
   * Read from the stored user info when the views are built; stays null when no user is stored.
   */
  LoginRlt.Person person;
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.sender_info_fragment, null);
    initViews(view);
    return view;
  }
  
  private void initViews(View view){
    
    logoutButton = (Button)view.findViewById(R.id.login_out);
    logoutButton.setOnClickListener(this);
    
    senderIdView = (TextView)view.findViewById(R.id.senderId);
    senderNameView = (TextView)view.findViewById(R.id.senderName);
    modifyPwdButton = (Button)view.findViewById(R.id.modify_pwd);
    modifyPwdButton.setOnClickListener(this);
    
    mobileView = (TextView)view.findViewById(R.id.mobile);
    senderPhoto = (ImageView)view.findViewById(R.id.sender_pic);
    
    versionNameView = (TextView)view.findViewById(R.id.version_name);
    versionNameView.setText(String.format(getString(R.string.version_name, AppContext.getInstance().getVersionName())));
    
    person = AppContext.getInstance().readUserInfo();
    // With no stored user the courier's fields stay blank.
    if(person == null){
      return;
    }
    
    // A missing or empty photo address falls back to the bundled default picture instead of asking
    // ImageLoader to fetch it.
    if(person.pimg == null || "".equals(person.pimg)){
      senderPhoto.setImageResource(R.drawable.sender_default_photo);
    }else {
      ImageLoader.getInstance().displayImage(person.pimg, senderPhoto);
    }
    
    // The code and name are placed into their string-resource templates, while the mobile number
    // is shown as stored.
    senderIdView.setText(getActivity().getResources().getString(R.string.senderid, person.employCode));
    senderNameView.setText(getActivity().getResources().getString(R.string.sendername, person.pname));
    mobileView.setText(person.mobile);
  }

  @Override
  public void onClick(View v) {
    // Only the two buttons registered in initViews reach this method; any other view id is
    // ignored.
    switch (v.getId()) {
      case R.id.modify_pwd:
        
        // A new dialog is built on every tap and handed to its listeners, which dismiss this exact
        // instance.
        final AlertPanelDialog dialog = new AlertPanelDialog(getActivity(), android.R.style.Theme_DeviceDefault_Light_Dialog);
        
        dialog.setTitle("修改密码");  
        // Turns the dialog into the two-field password form that ResetPasswordListener reads back.
        dialog.showPasswordFields();
        dialog.setPositiveButton("确认密码", new ResetPasswordListener(this, dialog));
        dialog.setNegativeButton("取消", new CancelPasswordListener(this, dialog));
        
        dialog.show();
        
      break;
      case R.id.login_out:
        
        final AlertPanelDialog logoutDialog = new AlertPanelDialog(getActivity(), android.R.style.Theme_DeviceDefault_Light_Dialog);
        logoutDialog.setTitle("提示");
        logoutDialog.setMessage("确认退出此账号？");
        logoutDialog.setPositiveButton("确定", new LogoutConfirmListener(this, logoutDialog));
        logoutDialog.setNegativeButton("取消", new LogoutCancelListener(this, logoutDialog));  
        
        logoutDialog.show();
        
      break;

      default:
      break;
    }
  }
  
  void resetPassword(String userId, String pwd){
    
    // With no network only a toast is shown and nothing is sent.
    if (!AppContext.getInstance().isNetworkAvailable()) {
      ToastUtils
      .showToast((Context) getActivity(), getActivity().getResources().getString(R.string.network_not_connected));
    } else {
      sendPasswordReset(userId, pwd, new PasswordChangeCallback(this));
    }
  }

  /**
   * Sends ddsy.user.reset.pwd with the MD5 of the new password; the staff screen sends it too.
   */
  public static void sendPasswordReset(String userId, String pwd, RequestCallBack<String> callback) {
      Map<String, String> params = new HashMap<String, String>();
      
      params.put("t", "2014-12-11 05:24:00");
      params.put("v", "1.0");
      params.put("method", "ddsy.user.reset.pwd");
      params.put("userId", userId); 
      // Only the digest is put into the request; the plain password goes no further than this
      // line.
      params.put("passwordNew", Md5Util.digestHex(pwd));
      
      HttpUtils httpUtils = new HttpUtils();
      AppConfig.buildSignedUrl(AppConfig.USER_AUTH_API_URL, params);
      
      // only the endpoint is logged, the request carries the password
      System.out.println( "change order password request is " +
          AppConfig.USER_AUTH_API_URL);
      
      RequestParams requestParams = new RequestParams();
      Set<Map.Entry<String, String>> keys = params.entrySet();
      
      for (Map.Entry<String, String> entry:keys) {
        // Unlike the order requests in OrderingFragment, these parameters go in the POST body
        // rather than the query string.
        requestParams.addBodyParameter(entry.getKey().toString(), entry.getValue().toString());  
      }
      
      // The reply goes straight to the caller's callback. This method does no network check of its
      // own, so callers do it first, as resetPassword does.
      httpUtils.send(HttpRequest.HttpMethod.POST, AppConfig.USER_AUTH_API_URL, requestParams, callback);
  }
  
  @Override
  public void onResume() {
    super.onResume();
    // Paired with onPageEnd in onPause, so analytics time for this screen covers only the resumed
    // period.
    MobclickAgent.onPageStart("信息");
  }

  @Override
  public void onPause() {
    super.onPause();
    MobclickAgent.onPageEnd("信息");
  }

}

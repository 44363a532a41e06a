/*
 * Shows a staff user's id, name and mobile, taken from the launching intent. It offers three
 * actions: opening the scan web page for this user, changing the password through a two-field
 * dialog, and logging out after a confirmation prompt. Dialog buttons are handled by separate
 * listener classes that reach back into this activity. The password listener stores both entries
 * in newPassword and repeatPassword, then calls resetPassword, which checks the network before
 * sending the request with userId.
 */
package com.ralveno.sender.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralveno.sender.AppContext;
import com.ralveno.sender.R;
import com.ralveno.sender.fragment.SenderInfoFragment;
import com.ralveno.sender.util.ToastUtils;
import com.ralveno.sender.view.AlertPanelDialog;
import com.ralveno.sender.webview.WebViewActivity;

public class StaffDetailActivity extends Activity implements View.OnClickListener {

	private ImageView backView;
	private TextView staffIdView;
	private TextView staffNameView;
	private TextView staffMobileView;

	private Button myScanButton;

	private Button modifyPasswordButton;

	private Button loginOutButton;

	private String userName;
	private String nickName;
	/**
	 * Set by the password dialog's confirm listener; package-private access lets that listener
	 * write it.
	 */
	String newPassword;
	String repeatPassword;

	/**
	 * Kept raw, unlike the three display fields, and passed both to the scan page and to the
	 * password reset.
	 */
	private String userId;
	private String userMobile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.staff_info_activity);

		// Missing extras leave these fields null, which the blocks below render as an empty value.
		if (getIntent() != null) {
			userId = getIntent().getStringExtra("userId");
			userName = getIntent().getStringExtra("userName");
			nickName = getIntent().getStringExtra("nickName");
			userMobile = getIntent().getStringExtra("userMobile");
		}

		backView = (ImageView) findViewById(R.id.back);

		backView.setOnClickListener(this);

		staffIdView = (TextView) findViewById(R.id.staffId);
		staffNameView = (TextView) findViewById(R.id.staffName);
		staffMobileView = (TextView) findViewById(R.id.staffMobile);

		myScanButton = (Button) findViewById(R.id.my_scan);

		modifyPasswordButton = (Button) findViewById(R.id.modify_password);

		loginOutButton = (Button) findViewById(R.id.login_out);

		myScanButton.setOnClickListener(this);
		modifyPasswordButton.setOnClickListener(this);
		loginOutButton.setOnClickListener(this);

		// Each of the three display fields is overwritten with its labelled text, so after
		// onCreate they no longer hold the raw extras; a null or empty value formats the label
		// with "".
		if (!TextUtils.isEmpty(userName)) {
			userName = this.getResources().getString(R.string.senderid,
					userName);
		} else {
			userName = this.getResources().getString(R.string.senderid,
					"");
		}
		staffIdView.setText(userName);

		if (!TextUtils.isEmpty(nickName)) {
			nickName = this.getResources().getString(R.string.sendername,
					nickName);
		} else {
			nickName = this.getResources().getString(R.string.sendername,
					"");
		}
		staffNameView.setText(nickName);

		if (!TextUtils.isEmpty(userMobile)) {
			userMobile = this.getResources().getString(R.string.staffmobile,
					userMobile);
		} else {
			userMobile = this.getResources().getString(R.string.staffmobile,
					"");
		}
		staffMobileView.setText(userMobile);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.login_out: {

			// Each click builds a new dialog, and the listeners receive it so they can dismiss
			// this exact instance.
			AlertPanelDialog dialog = new AlertPanelDialog(
					StaffDetailActivity.this,
					android.R.style.Theme_DeviceDefault_Light_Dialog);
			dialog.setTitle("提示");
			dialog.setMessage("确认退出此账号？");

			dialog.setPositiveButton("确定", new StaffLogoutListener(this,
					dialog));
			dialog.setNegativeButton("取消", new StaffDialogCancelListener(this,
					dialog));
			dialog.show();
		}
			break;
		case R.id.my_scan: {
			final Intent intent = new Intent(StaffDetailActivity.this,
					WebViewActivity.class);
			intent.putExtra("title", "扫描二维码");
			// The raw user id travels to WebViewActivity under the "dduid" extra.
			intent.putExtra("dduid", userId);
			startActivity(intent);
		}
			break;
		case R.id.modify_password: {
			AlertPanelDialog dialog = new AlertPanelDialog(
					StaffDetailActivity.this,
					android.R.style.Theme_DeviceDefault_Light_Dialog);
			dialog.setTitle("修改密码");
			dialog.showPasswordFields();
			dialog.setPositiveButton("确认密码", new PasswordChangeConfirmListener(
					this, dialog));
			dialog.setNegativeButton("取消",
					new PasswordDialogCancelListener(this, dialog));
			dialog.show();

		}
		}
	}

	/**
	 * Sends the new password of this staff user the way the courier's info screen does.
	 */
	void resetPassword(String pwd) {
		// With no network only the toast is shown and no request is sent; the confirm listener
		// dismisses the dialog anyway.
		if (!AppContext.getInstance().isNetworkAvailable()) {
			ToastUtils.showToast((Context) this, getResources().getString(R.string.network_not_connected));
			return;
		}
		// Reuses SenderInfoFragment's static request method, and StaffPasswordCallback receives
		// the outcome.
		SenderInfoFragment.sendPasswordReset(userId, pwd, new StaffPasswordCallback(this));
	}
}

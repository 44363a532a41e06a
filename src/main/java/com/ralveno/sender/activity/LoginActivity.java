/*
 * Shows the sign-in screen for two kinds of account and posts the entered credentials to one of
 * two remote endpoints. onCreate first reads the stored user and forwards to MainActivity when its
 * userId is nonzero. It then wires the views, restores the remember-me flag from the "remember"
 * preferences, pre-fills the stored employee code and starts the update check. A login click goes
 * to loginUser or loginStaff depending on which radio is checked. Each validates the fields,
 * checks the network, builds a parameter map and sends it as POST form fields, with a callback
 * object that is given this activity.
 */
package com.ralveno.sender.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ralveno.sender.AppConfig;
import com.ralveno.sender.AppContext;
import com.ralveno.sender.R;
import com.ralveno.sender.bean.LoginRlt;
import com.ralveno.sender.util.AppActivityManager;
import com.ralveno.sender.util.DataUtil;
import com.ralveno.sender.util.Md5Util;
import com.ralveno.sender.util.ToastUtils;
import com.ralveno.sender.util.UIHelper;
import com.ralveno.sender.util.UmengUpdateHelper;
import com.umeng.update.UmengUpdateListener;

import java.util.HashMap;
import java.util.Map;

import org.alemon.lib.HttpUtils;
import org.alemon.lib.http.RequestParams;
import org.alemon.lib.http.client.HttpRequest;

public class LoginActivity extends Activity implements View.OnClickListener {
    private EditText accountInput;
    private EditText passwordInput;
    private CheckBox rememberMeBox;
    private RadioGroup userTypeGroup;
    /**
     * Only userTypeRadio is consulted when routing: if it is checked the click goes to loginUser,
     * and in every other case, including when it is missing, to loginStaff.
     */
    RadioButton userTypeRadio, staffTypeRadio;
    Dialog progressDialog;
    AppContext appContext;
    /**
     * Starts true but is always overwritten in onCreate with the stored "isChecked" flag before it
     * is read.
     */
    boolean rememberChecked = true;
    /**
     * Built at field initialisation with this activity and handed to UmengUpdateHelper.updateApp
     * as the last step of onCreate.
     */
    private UmengUpdateListener updateListener = new UpdateResponseListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        appContext = AppContext.getInstance();

        // Fetched before any touch can arrive, because onTouchEvent calls it without a null check.
        this.inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // 屏幕向上推
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        AppActivityManager.getInstance().addActivity(this);
        LoginRlt.Person user = appContext.readUserInfo();
        // A stored user whose userId is 0 counts as logged out. openMainActivity calls finish, but
        // the rest of onCreate still runs and builds the layout.
        if (user != null && user.userId != 0) {
            this.openMainActivity();
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        findViewById(R.id.login).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
        accountInput = (EditText) this.findViewById(R.id.inputid);
        passwordInput = (EditText) this.findViewById(R.id.inputpwd);
        rememberMeBox = (CheckBox) this.findViewById(R.id.login_checkbox_rememberMe);
        userTypeGroup = (RadioGroup) this.findViewById(R.id.user_type_group);
        userTypeRadio = (RadioButton) this.findViewById(R.id.rb1);
        staffTypeRadio = (RadioButton) this.findViewById(R.id.rb2);
        userTypeGroup.setOnCheckedChangeListener(new LoginRadioListener(this));
        // "isChecked" defaults to true, so on first launch the stored employee code is pre-filled.
        SharedPreferences setting = this.getSharedPreferences("remember", Context.MODE_PRIVATE);
        rememberChecked = setting.getBoolean("isChecked", true);
        rememberMeBox.setChecked(rememberChecked);

        // Attached after setChecked on the line above, so restoring the saved value does not fire
        // the listener. The listener receives the same SharedPreferences object.
        rememberMeBox.setOnCheckedChangeListener(new RememberCheckListener(this, setting));
        String employCode = UIHelper.getEmployCode(this);
        // Pre-fills only when remember is on and the stored code is not blank. selectAll makes the
        // first keystroke replace the pre-filled code.
        if (rememberChecked && !DataUtil.isBlank(employCode)) {
            accountInput.setText(employCode);
            accountInput.selectAll();
            rememberMeBox.setChecked(rememberChecked);
        }
        UmengUpdateHelper.updateApp(this, updateListener);
    }

    /**
     * Only builds the dialog and does not show it. Touching outside cancels it.
     */
    final Dialog createProgressDialog(Context context, String message) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setMessage(message);
        return dialog;
    }

    /**
     * Hides rather than dismisses, and only when a dialog exists and is on screen, so it is a
     * no-op when progressDialog is null.
     */
    private void dismissDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.hide();
        }
    }

    @Override
    public void onClick(View v) {
        // Any other clicked id falls through the switch and does nothing.
        switch (v.getId()) {
        case R.id.login:
            if (userTypeRadio != null && userTypeRadio.isChecked()) {
                this.loginUser();
            } else {
                this.loginStaff();
            }
            break;
        case R.id.cancel:
            finish();
            break;
        }
    }

    public void loginUser() {
        String account = accountInput.getText().toString();
        String pwd = passwordInput.getText().toString();

        int mChoiceSingle = 0;

        // The trim applies only to this comparison: " 111111 " also opens the chooser, while the
        // empty checks and the request use the untrimmed text.
        if ("111111".equals(account.trim())) {
            // The preselected row follows AppConfig.isRelease: index 0 in a release build, 1
            // otherwise. The same index is passed to EnvironmentChoiceListener.
            if (AppConfig.isRelease) {
                mChoiceSingle = 0;
            } else {
                mChoiceSingle = 1;
            }
            final String[] singleEnvs = { "线上环境", "测试环境" };

            new AlertDialog.Builder(this).setTitle("重启应用生效").setSingleChoiceItems(singleEnvs, mChoiceSingle,
                    new EnvironmentChoiceListener(this, mChoiceSingle)).show();
        } else {

            // The comparison is with the exact empty string, so an account or password of only
            // spaces passes and is sent.
            if (account == null || "".equals(account)) {
                ToastUtils.showToast(this, "工号不能为空！");
            } else if (pwd == null || "".equals(pwd)) {
                ToastUtils.showToast(this, "密码不能为空！");
            } else {

                if (!AppContext.getInstance().isNetworkAvailable()) {
                    ToastUtils.showToast((Context) this, getResources().getString(R.string.network_not_connected));
                } else {

                    // The method entry names the remote operation. The password is sent as
                    // Md5Util.digestHex of the typed text, never as typed.
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("t", "2014-12-11 05:24:00");
                    map.put("v", "1.0");
                    map.put("method", "ddsy.user.erp.user.validate");
                    map.put("login", account);
                    map.put("pwd", Md5Util.digestHex(pwd));

                    HttpUtils http = new HttpUtils();
                    // The returned string is not kept. The request goes to the bare
                    // PHARMACY_API_URL, with the map entries as its body fields.
                    AppConfig.buildSignedUrl(AppConfig.PHARMACY_API_URL, map);
                    RequestParams params = new RequestParams();
                    // Every map entry is also sent as a form field of the body through toString, so no
                    // value put in the map may be null.
                    for (Map.Entry<String, Object> entry : map.entrySet()) {
                        params.addBodyParameter(entry.getKey().toString(), entry.getValue().toString());
                    }
                    // The call returns at once; the result arrives later through LoginCallback,
                    // which holds this activity.
                    http.send(HttpRequest.HttpMethod.POST, AppConfig.PHARMACY_API_URL, params, new LoginCallback(this));

                }

            }
        }
    }

    /**
     * Mirrors loginUser but targets USER_API_URL with the ddsy.user.reg.login method, the keys
     * userName and password, and StaffLoginCallback.
     */
    public void loginStaff() {
        // Staff accounts get the "RH" prefix before both the chooser check and the request, so the
        // chooser is still reached by typing 111111. The empty check looks at what was typed.
        String account = "RH" + accountInput.getText().toString();
        String pwd = passwordInput.getText().toString();
        int mChoiceSingle = 0;

        if ("RH111111".equals(account.trim())) {
            if (AppConfig.isRelease) {
                mChoiceSingle = 0;
            } else {
                mChoiceSingle = 1;
            }
            final String[] singleEnvs = { "线上环境", "测试环境" };

            new AlertDialog.Builder(this).setTitle("重启应用生效").setSingleChoiceItems(singleEnvs, mChoiceSingle,
                    new StaffEnvironmentChoiceListener(this, mChoiceSingle)).show();

        } else {

            if (account == null || "".equals(accountInput.getText().toString())) {
                ToastUtils.showToast(this, "工号不能为空！");
            } else if (pwd == null || "".equals(pwd)) {
                ToastUtils.showToast(this, "密码不能为空！");
            } else {

                if (!AppContext.getInstance().isNetworkAvailable()) {
                    ToastUtils.showToast((Context) this, getResources().getString(R.string.network_not_connected));
                } else {

                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("t", "2014-12-11 05:24:00");
                    map.put("v", "1.0");
                    map.put("method", "ddsy.user.reg.login");
                    // userName carries the prefixed value; typing 1234 sends RH1234.
                    map.put("userName", account);
                    map.put("password", Md5Util.digestHex(pwd));
                    HttpUtils http = new HttpUtils();
                    AppConfig.buildSignedUrl(AppConfig.USER_API_URL, map);
                    RequestParams params = new RequestParams();
                    for (Map.Entry<String, Object> entry : map.entrySet()) {
                        params.addBodyParameter(entry.getKey().toString(), entry.getValue().toString());
                    }
                    http.send(HttpRequest.HttpMethod.POST, AppConfig.USER_API_URL, params, new StaffLoginCallback(this));

                }

            }
        }
    }

    private InputMethodManager inputMethodManager;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            {
                if (this.getCurrentFocus() != null && this.getCurrentFocus().getWindowToken() != null) {
                    inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    return true;
                }
            }
        }
        return false;
    }

    // 打开主界面
    public void openMainActivity() {
        Intent it = new Intent(this, MainActivity.class);
        startActivity(it);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides a progress dialog still showing, both here and in onResume, when the activity
        // returns to the screen.
        this.dismissDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.dismissDialog();
    }

}

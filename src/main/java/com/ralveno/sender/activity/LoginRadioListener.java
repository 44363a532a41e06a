/*
 * Keeps the user and staff radio buttons of LoginActivity mutually exclusive by checking one and
 * clearing the other whenever the group's selection changes.
 */
package com.ralveno.sender.activity;

import android.widget.RadioGroup;

class LoginRadioListener implements RadioGroup.OnCheckedChangeListener {
    final LoginActivity activity;

    LoginRadioListener(LoginActivity loginActivity) {
        activity = loginActivity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == activity.userTypeRadio.getId()) {
            activity.userTypeRadio.setChecked(true);
            activity.staffTypeRadio.setChecked(false);
        } else {
            activity.userTypeRadio.setChecked(false);
            activity.staffTypeRadio.setChecked(true);
        }
    }
}

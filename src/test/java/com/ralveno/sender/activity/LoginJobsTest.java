package com.ralveno.sender.activity;

import static com.ralveno.sender.TestAppContext.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.ralveno.sender.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    @Test
    public void courierLogsInAndMainScreenOpens() throws Exception {
        final LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.inputid)).setText("1001");
        ((EditText) login.findViewById(R.id.inputpwd)).setText("123456");
        login.findViewById(R.id.login).performClick();

        waitFor(() -> login.isFinishing());
        Intent next = shadowOf(login).peekNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        TextView title = main.get().findViewById(R.id.fragment_id);
        assertEquals("张伟 - 配送中", title.getText().toString());
    }
}

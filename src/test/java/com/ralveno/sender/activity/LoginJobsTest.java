/*
 * Logs courier 1001 in through the real login screen and waits until it finishes. The intent it
 * started is then used to build MainActivity, which opens with the title of the delivery tab.
 */
package com.ralveno.sender.activity;

import static com.ralveno.sender.TestAppContext.login;
import static com.ralveno.sender.TestAppContext.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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
        // Radio rb1 selects the courier login, which leads to MainActivity.
        final LoginActivity login = login(R.id.rb1, "1001", "123456");

        waitFor(() -> login.isFinishing());
        // peek leaves the intent in the queue, unlike getNextStartedActivity.
        Intent next = shadowOf(login).peekNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // Building from the captured intent passes along any extras the login screen put into it.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        TextView title = main.get().findViewById(R.id.fragment_id);
        assertEquals("张伟 - 配送中", title.getText().toString());
    }
}

/*
 * Robolectric tests of LoginActivity against the servers TestAppContext starts for each test. They
 * cover courier (rb1) and staff (rb2) logins, prefilled ids and remember-me, the environment
 * chooser opened by account 111111, starting with a stored user, the update prompt, and refused
 * logins. Helpers drain started activities, wait for toasts and read view texts. Outcomes that
 * need the network are awaited with waitFor.
 */
package com.ralveno.sender.activity;

import static com.ralveno.sender.TestAppContext.login;
import static com.ralveno.sender.TestAppContext.testServer;
import static com.ralveno.sender.TestAppContext.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ralveno.sender.AppConfig;
import com.ralveno.sender.AppContext;
import com.ralveno.sender.R;
import com.umeng.update.UpdateResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {

    /** The class of the last activity started since the previous call, or null. */
    static String lastStarted() {
        String name = null;
        // Drains the application's started-activity queue and keeps only the last name. Calling it
        // and ignoring the result is how tests discard earlier starts.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            name = i.getComponent().getClassName();
        }
        return name;
    }

    static void toast(String text) throws Exception {
        // Toasts from server replies reach the main looper later, hence the wait.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void staffLogsInAndStaffScreenOpens() throws Exception {
        // Staff login uses radio rb2 and leads to StaffDetailActivity instead of MainActivity.
        LoginActivity login = login(R.id.rb2, "9001", "123456");
        waitFor(login::isFinishing);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(StaffDetailActivity.class.getName(), next.getComponent().getClassName());
        StaffDetailActivity staff = Robolectric.buildActivity(StaffDetailActivity.class, next).setup().get();
        // The screen shows the employ code with the RH prefix.
        assertEquals("工号：RH9001", text(staff, R.id.staffId));
        assertEquals("姓名：王芳", text(staff, R.id.staffName));
        assertEquals("手机：13900009001", text(staff, R.id.staffMobile));
        // A nickName extra replaces the shown name. The % shows the text is used as given, not as
        // a format pattern.
        next.putExtra("nickName", "王芳 100%");
        staff = Robolectric.buildActivity(StaffDetailActivity.class, next).setup().get();
        assertEquals("姓名：王芳 100%", text(staff, R.id.staffName));
        // the employ code is saved without "RH" and offered at the next start
        assertEquals("9001", text(Robolectric.setupActivity(LoginActivity.class), R.id.inputid));
    }

    @Test
    public void rememberMeKeepsItsStateAndPrefillsTheLastEmployCode() throws Exception {
        waitFor(login(R.id.rb1, "1001", "123456")::isFinishing);
        LoginActivity next = Robolectric.setupActivity(LoginActivity.class);
        assertEquals("1001", text(next, R.id.inputid));
        // 1001 was prefilled, so remember-me was on, and this click turns it off. No further login
        // happens, yet the next screen starts unchecked and empty.
        next.findViewById(R.id.login_checkbox_rememberMe).performClick();

        LoginActivity later = Robolectric.setupActivity(LoginActivity.class);
        assertFalse(((CheckBox) later.findViewById(R.id.login_checkbox_rememberMe)).isChecked());
        assertEquals("", text(later, R.id.inputid));
    }

    @Test
    public void changedEnvironmentClearsUserRestartsAndUsesTheTestServer() throws Exception {
        waitFor(login(R.id.rb1, "1001", "123456")::isFinishing);
        // Account 111111 with an empty password opens the environment chooser instead of sending a
        // login.
        LoginActivity chooser = login(R.id.rb1, "111111", "");
        lastStarted();
        // Item 1 is the test environment, as the chooser test confirms.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);

        assertNull(AppContext.getInstance().readUserInfo());
        assertTrue(chooser.isFinishing());
        // Changing the environment drops the stored user, finishes the chooser's screen and starts
        // login again.
        assertEquals(LoginActivity.class.getName(), lastStarted());
        testServer.failNext("ddsy.user.erp.user.validate");
        login(R.id.rb1, "1001", "123456");
        // failNext makes only testServer's next validate call fail. The error toast therefore
        // proves the login now goes to the test server.
        toast("服务器错误");
    }

    @Test
    public void storedUserOpensTheMainScreenAtStart() throws Exception {
        waitFor(login(R.id.rb1, "1001", "123456")::isFinishing);
        lastStarted();
        AppContext.getInstance().restoreLoginState();
        // Once restoreLoginState has loaded the stored user, a new login screen finishes itself at
        // once and starts MainActivity.
        assertTrue(Robolectric.setupActivity(LoginActivity.class).isFinishing());
        assertEquals(MainActivity.class.getName(), lastStarted());
    }

    @Test
    public void updateCheckGoesOnWithoutUpdateAndWaitsWhileUpdating() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        // After start-up work has run there is no dialog, so no update prompt appears by itself.
        assertNull(ShadowDialog.getLatestDialog());

        // The listener is called directly with status 0 and an empty UpdateResponse, without going
        // through the update service.
        new UpdateResponseListener(login).onUpdateReturned(0, new UpdateResponse());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait instanceof ProgressDialog && wait.isShowing());
        // Accepting shows a progress dialog, and the login screen stays open while it waits.
        assertFalse(login.isFinishing());
    }

    @Test
    public void refusedUpdateShowsTheMustUpdateToastAndClosesTheApp() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        new UpdateResponseListener(login).onUpdateReturned(0, new UpdateResponse());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("非常抱歉，您需要更新应用才能继续使用", ShadowToast.getTextOfLatestToast());
        assertTrue(login.isFinishing());
    }

    @Test
    public void refusedLoginsShowTheirToasts() throws Exception {
        login(R.id.rb1, "", "123456");
        // Empty fields are rejected before any request, so these toasts are asserted at once.
        // Wrong passwords need the server's reply, so those are awaited.
        assertEquals("工号不能为空！", ShadowToast.getTextOfLatestToast());
        login(R.id.rb1, "1001", "");
        assertEquals("密码不能为空！", ShadowToast.getTextOfLatestToast());
        login(R.id.rb1, "1001", "000000");
        toast("工号或密码错误");
        login(R.id.rb2, "9001", "000000");
        toast("用户名或密码错误");
        ShadowToast.reset();
        login(R.id.rb2, "", "123456");
        assertEquals("工号不能为空！", ShadowToast.getTextOfLatestToast());
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // After the reset only one toast exists, even after 300 ms and an idle, so the empty-id
        // check sends nothing that toasts later.
        assertEquals(1, ShadowToast.shownToastCount());

        Context app = RuntimeEnvironment.getApplication();
        // A null active network counts as offline. Login then toasts network_not_connected at once
        // and stays open.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        LoginActivity offline = login(R.id.rb1, "1001", "123456");
        assertEquals(app.getString(R.string.network_not_connected), ShadowToast.getTextOfLatestToast());
        assertFalse(offline.isFinishing());
    }

    @Test
    public void chooserOpensForBothRadiosAndAnUnchangedChoiceKeepsTheUser() throws Exception {
        waitFor(login(R.id.rb1, "1001", "123456")::isFinishing);
        for (int radio : new int[] {R.id.rb1, R.id.rb2}) {
            login(radio, "111111", "");
            lastStarted();
            AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("测试环境", shadowOf(chooser).getItems()[1]);
            // Item 0 is the current release choice. Picking it closes the chooser, keeps the
            // stored user, starts no activity and leaves AppConfig.isRelease true, for both
            // radios.
            shadowOf(chooser).clickOnItem(0);
            assertFalse(chooser.isShowing());
            assertNotNull(AppContext.getInstance().readUserInfo());
            assertNull(lastStarted());
            assertTrue(AppConfig.isRelease);
        }
    }
}

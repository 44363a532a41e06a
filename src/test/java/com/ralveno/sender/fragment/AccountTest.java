/*
 * Tests the account actions on the courier's 信息 tab in MainActivity and on the staff screen that a
 * staff login opens. These cover showing the stored courier, changing the password, refusing bad
 * entries and logging out. infoTab stores courier 1001 and switches tabs, staffScreen logs in as
 * staff 9001 and starts the activity the login launched, and the dialog helpers drive
 * AlertPanelDialog through its buttons. Password changes are checked end to end: afterwards the
 * old password must fail and the new one succeed against the test server.
 */
package com.ralveno.sender.fragment;

import static com.ralveno.sender.TestAppContext.storeCourier;
import static com.ralveno.sender.TestAppContext.login;
import static com.ralveno.sender.TestAppContext.server;
import static com.ralveno.sender.TestAppContext.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralveno.sender.AppContext;
import com.ralveno.sender.R;
import com.ralveno.sender.activity.LoginActivity;
import com.ralveno.sender.activity.MainActivity;
import com.ralveno.sender.activity.StaffDetailActivity;
import com.ralveno.sender.service.LocationSevice;
import com.ralveno.sender.util.Md5Util;
import com.ralveno.sender.view.AlertPanelDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /** MainActivity with courier 1 stored, on the 信息 tab. */
    private static MainActivity infoTab() {
        return infoTab("");
    }

    /**
     * pimg is the photo URL stored with the courier; the empty value used by the no-argument
     * overload leaves the default photo.
     */
    private static MainActivity infoTab(String pimg) {
        storeCourier(pimg);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.navi_item_msg).performClick();
        // Idles the main looper so the tab's fragment transaction commits before callers look up
        // views such as modify_pwd.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The staff screen as the staff login opens it. */
    private static StaffDetailActivity staffScreen() throws Exception {
        // rb2 picks the staff role. The login has succeeded once the activity finishes, and the
        // intent it started is replayed to build the staff screen.
        LoginActivity login = login(R.id.rb2, "9001", "123456");
        waitFor(login::isFinishing);
        Intent next = shadowOf(login).getNextStartedActivity();
        return Robolectric.buildActivity(StaffDetailActivity.class, next).setup().get();
    }

    /** Opens the password dialog with the button, types both entries and confirms. */
    private static AlertPanelDialog changePassword(View button, String pwd, String again) {
        button.performClick();
        AlertPanelDialog d = (AlertPanelDialog) ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.new_pwd)).setText(pwd);
        ((TextView) d.findViewById(R.id.confirm_pwd)).setText(again);
        // A refused entry leaves the dialog open, so callers read isShowing on the returned dialog
        // to tell a refusal from an accepted change.
        d.getPositiveButton().performClick();
        return d;
    }

    /** Taps the logout button and answers its dialog. */
    private static void logout(View button, boolean confirm) {
        button.performClick();
        AlertPanelDialog d = (AlertPanelDialog) ShadowDialog.getLatestDialog();
        (confirm ? d.getPositiveButton() : d.getNegativeButton()).performClick();
        // Idles so work posted by the button, including the dismissal, has run before the dialog
        // is checked to be closed.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(d.isShowing());
    }

    /**
     * Polls rather than reading once, because these toasts follow an asynchronous server reply.
     */
    private static void toast(String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static Intent nextStarted() {
        // Uses the application's shadow, which records activities started from any activity in the
        // test, courier or staff.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void infoShowsTheStoredCourier() throws Exception {
        MainActivity main = infoTab();
        assertEquals("工号：1001", text(main, R.id.senderId));
        assertEquals("姓名：张伟", text(main, R.id.senderName));
        assertEquals("13800001001", text(main, R.id.mobile));
        assertEquals("版本：1.0", text(main, R.id.version_name));
        ImageView photo = main.findViewById(R.id.sender_pic);
        // With an empty photo URL the ImageView shows the built-in default drawable.
        assertEquals(R.drawable.sender_default_photo, shadowOf(photo.getDrawable()).getCreatedFromResId());

        // A second screen stores a photo URL served by the test server; once an image has loaded
        // it must differ from the default.
        ImageView loaded = infoTab(server.baseUrl() + "/h5/qr.png?dduid=9001").findViewById(R.id.sender_pic);
        waitFor(() -> loaded.getDrawable() != null);
        assertNotEquals(R.drawable.sender_default_photo, shadowOf(loaded.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void infoPasswordChangeMakesTheNextLoginNeedTheNewPassword() throws Exception {
        MainActivity main = infoTab();
        // Counting toasts before the change lets the wait end on any new toast, whatever its text.
        int toasts = ShadowToast.shownToastCount();
        // A matching, non-empty pair closes the dialog at once, while the request's reply arrives
        // later.
        assertFalse(changePassword(main.findViewById(R.id.modify_pwd), "654321", "654321").isShowing());
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertNotNull(ShadowToast.getTextOfLatestToast());
        // The password's digest goes in the POST body, not in the logged URL.
        assertNull(server.lastQuery());

        // Clearing the stored user returns to the logged-out state so the next login starts fresh.
        AppContext.getInstance().clearUserInfo();
        login(R.id.rb1, "1001", "123456");
        // The old password now fails with the courier login's error text.
        toast("工号或密码错误");
        // The new password succeeds, which the finishing login activity shows.
        waitFor(login(R.id.rb1, "1001", "654321")::isFinishing);
        assertNull(server.lastQuery());
    }

    @Test
    public void staffPasswordChangeMakesTheNextLoginNeedTheNewPassword() throws Exception {
        StaffDetailActivity staff = staffScreen();
        changePassword(staff.findViewById(R.id.modify_password), "654321", "654321");
        toast("密码修改成功");
        login(R.id.rb2, "9001", "123456");
        // Staff logins report a different error text than courier logins for the same wrong
        // password.
        toast("用户名或密码错误");
        waitFor(login(R.id.rb2, "9001", "654321")::isFinishing);
        assertNull(server.lastQuery());
    }

    @Test
    public void passwordDialogsRefuseEmptyAndMismatchedEntriesWithoutARequest() throws Exception {
        // Both screens use the same validation and texts, so one loop checks each button.
        View[] buttons = {infoTab().findViewById(R.id.modify_pwd),
                staffScreen().findViewById(R.id.modify_password)};
        for (View button : buttons) {
            // Empty entries are refused locally: the dialog stays open and the toast names the
            // problem.
            assertTrue(changePassword(button, "", "").isShowing());
            assertEquals("密码不能为空！", ShadowToast.getTextOfLatestToast());
            assertTrue(changePassword(button, "654321", "654322").isShowing());
            assertEquals("两次输入不匹配，请重新输入！", ShadowToast.getTextOfLatestToast());
        }
        // Gives any stray request time to reach the server before the stored digests are read.
        Thread.sleep(300);
        // Both accounts still hold the MD5 hex of the original password, so none of the refused
        // entries sent a change.
        assertEquals(Md5Util.digestHex("123456"), server.passwordMd5("1001"));
        assertEquals(Md5Util.digestHex("123456"), server.passwordMd5("9001"));
    }

    @Test
    public void infoLogoutAfterConfirmClearsUserStopsLocationAndOpensLogin() {
        MainActivity main = infoTab();
        // Starting LocationSevice here lets the confirmed logout be seen stopping it.
        LocationSevice service = Robolectric.setupService(LocationSevice.class);
        // Cancelling leaves the stored user, the activity and the start queue all untouched.
        logout(main.findViewById(R.id.login_out), false);
        assertNotNull(AppContext.getInstance().readUserInfo());
        assertFalse(main.isFinishing());
        assertNull(nextStarted());

        // Confirming clears the user, stops the service, finishes MainActivity and opens
        // LoginActivity, all in one step.
        logout(main.findViewById(R.id.login_out), true);
        assertNull(AppContext.getInstance().readUserInfo());
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertTrue(main.isFinishing());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void staffLogoutAfterConfirmOpensLoginAndClosesTheStaffScreen() throws Exception {
        StaffDetailActivity staff = staffScreen();
        // As on the courier side, cancelling keeps the staff screen and starts nothing.
        logout(staff.findViewById(R.id.login_out), false);
        assertFalse(staff.isFinishing());
        assertNull(nextStarted());

        logout(staff.findViewById(R.id.login_out), true);
        assertTrue(staff.isFinishing());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}

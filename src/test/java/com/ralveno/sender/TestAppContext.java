/*
 * Test application with shared static helpers. onCreate replaces both StandInServer instances and
 * publishes their base URLs as system properties before AppContext.onCreate runs. The static
 * fields let tests inspect and steer those servers. waitFor pumps the main looper for replies,
 * storeCourier records a logged-in courier through AppContext.login, and login drives the login
 * screen.
 */
package com.ralveno.sender;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import backend.StandInServer;

import com.ralveno.sender.activity.LoginActivity;
import com.ralveno.sender.bean.LoginRlt;

import java.io.IOException;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;

/**
 * The application under Robolectric: before the app starts, fresh stand-in backends for the
 * release and the test environment are started on free ports and the settings point at them.
 */
public class TestAppContext extends AppContext {

    /**
     * Static so tests can reach the current instances. Both fields are replaced each time onCreate
     * runs, which Robolectric does for every test.
     */
    public static StandInServer server;
    public static StandInServer testServer;

    @Override
    public void onCreate() {
        // Both servers are always set together, so checking server alone is enough before stopping
        // the previous test's pair.
        if (server != null) {
            server.stop();
            testServer.stop();
        }
        try {
            // Port 0 lets the system pick a free port, so runs do not clash over a fixed one.
            server = StandInServer.start(0);
            testServer = StandInServer.start(0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // Set before super.onCreate, so the settings the app reads at start already point at these
        // servers.
        System.setProperty("sender.server.release", server.baseUrl());
        System.setProperty("sender.server.test", testServer.baseUrl());
        super.onCreate();
    }

    /**
     * Runs the main looper until the condition holds, for replies coming from other threads.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // 500 rounds of idling plus a 10 ms sleep give about 5 s. The condition is checked after
        // each idle, so one that already holds returns after a single round.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            // The sleep gives other threads time to deliver replies that the next idle then runs.
            Thread.sleep(10);
        }
        throw new AssertionError("condition not met in 5 s");
    }

    /** Courier 1 of the stand-in, stored as the login screen stores it. */
    public static void storeCourier(String pimg) {
        // The fields match courier 1001 on the server, whose pid D1001 TakeOrderTest checks as
        // courierPid.
        LoginRlt.Person p = new LoginRlt.Person();
        p.pid = "D1001";
        p.userId = 1001;
        p.employCode = "1001";
        p.pname = "张伟";
        p.mobile = "13800001001";
        p.pimg = pimg;
        AppContext.getInstance().login(p);
    }

    /** Starts the login screen, picks the radio, types account and password and taps 登录. */
    public static LoginActivity login(int radio, String account, String pwd) {
        // setupActivity takes the screen through create, start and resume before the fields are
        // filled.
        LoginActivity a = Robolectric.setupActivity(LoginActivity.class);
        a.findViewById(radio).performClick();
        ((TextView) a.findViewById(R.id.inputid)).setText(account);
        ((TextView) a.findViewById(R.id.inputpwd)).setText(pwd);
        // Returns right after the tap. Any server reply comes later, so callers wait with waitFor.
        a.findViewById(R.id.login).performClick();
        return a;
    }
}

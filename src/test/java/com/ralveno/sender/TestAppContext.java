package com.ralveno.sender;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.StandInServer;

import java.io.IOException;
import java.util.concurrent.Callable;

/**
 * The application under Robolectric: before the app starts, fresh stand-in backends for the
 * release and the test environment are started on free ports and the settings point at them.
 */
public class TestAppContext extends AppContext {

    public static StandInServer server;
    public static StandInServer testServer;

    @Override
    public void onCreate() {
        if (server != null) {
            server.stop();
            testServer.stop();
        }
        try {
            server = StandInServer.start(0);
            testServer = StandInServer.start(0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("sender.server.release", server.baseUrl());
        System.setProperty("sender.server.test", testServer.baseUrl());
        super.onCreate();
    }

    /**
     * Runs the main looper until the condition holds, for replies coming from other threads.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("condition not met in 5 s");
    }
}

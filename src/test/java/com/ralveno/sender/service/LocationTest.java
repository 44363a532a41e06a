package com.ralveno.sender.service;

import static com.ralveno.sender.TestAppContext.storeCourier;
import static com.ralveno.sender.TestAppContext.server;
import static com.ralveno.sender.TestAppContext.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;


import java.time.Duration;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocationTest {

    private static void fix(LocationSevice service, int minute, double lat, double lng) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(TimeUnit.MINUTES.toNanos(minute));
        shadowOf((LocationManager) service.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
    }

    /** LocationSevice keeps a static handler that can start once per JVM: one test covers it all. */
    @Test
    public void fixesAreUploadedFirstAtOnceThenByTaskOrRequest() throws Exception {
        storeCourier("");
        LocationSevice service = Robolectric.buildService(LocationSevice.class).create().get();

        fix(service, 1, 39.9, 116.4);
        waitFor(() -> "39.9,116.4".equals(server.lastPosition("D1001")));

        fix(service, 2, 40.0, 116.5);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("39.9,116.4", server.lastPosition("D1001"));
        LocalBroadcastManager.getInstance(service).sendBroadcast(new Intent("send.local"));
        waitFor(() -> "40.0,116.5".equals(server.lastPosition("D1001")));

        fix(service, 3, 40.1, 116.6);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        waitFor(() -> "40.1,116.6".equals(server.lastPosition("D1001")));
        fix(service, 4, 40.2, 116.7);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        waitFor(() -> "40.2,116.7".equals(server.lastPosition("D1001")));

        // A broadcast any app could send is not the app's own.
        service.sendBroadcast(new Intent("stop.self"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shadowOf(service).isStoppedBySelf());
        LocalBroadcastManager.getInstance(service).sendBroadcast(new Intent("stop.self"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertEquals("", service.getSharedPreferences("locations", Context.MODE_PRIVATE).getString("pid", null));
        assertFalse(LocationSevice.handler.hasCallbacks(service.shedulerTask));
    }
}

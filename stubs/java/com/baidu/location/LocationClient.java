// Stand-in for the location SDK's client: hands on to Android's LocationManager (GPS provider)
// and passes each fix to every registered listener.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final LocationManager locationManager;
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final List<BDLocationListener> notifyListeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();

    private final LocationListener androidListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
        }
    };

    public LocationClient(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void registerNotifyLocationListener(BDLocationListener listener) {
        notifyListeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        // The scan span goes straight in as the GPS minimum interval, so a span of 0 gives
        // continuous updates here, unlike the Baidu SDK, where a span under 1000 ms asks for a
        // single fix only.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, option.scanSpan, 0,
                androidListener, Looper.getMainLooper());
    }

    public void stop() {
        locationManager.removeUpdates(androidListener);
    }

    public void requestLocation() {
        Location last = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (last != null) {
            deliver(last);
        }
    }

    private void deliver(Location location) {
        BDLocation fix = new BDLocation(location);
        for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
            listener.onReceiveLocation(fix);
        }
        for (BDLocationListener listener : new ArrayList<BDLocationListener>(notifyListeners)) {
            listener.onReceiveLocation(fix);
        }
    }
}

/*
 * Application subclass that sets up shared services at startup and keeps track of the logged-in
 * courier. onCreate publishes the instance for getInstance, initialises the image loader, applies
 * the saved environment and creates the location client, then restores the courier. The courier is
 * kept both in memory and as JSON under "person" in the "user" preferences. login and
 * clearUserInfo update both together, while readUserInfo and getPid read only the in-memory copy.
 */
package com.ralveno.sender;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.baidu.location.LocationClient;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.ralveno.sender.bean.LoginRlt;

/**
 * The application: the logged-in courier, kept in the "user" preferences, the network state and
 * the shared location client.
 */
public class AppContext extends Application {

    private static AppContext instance;

    public LocationClient locationClient;

    private LoginRlt.Person user;

    public static AppContext getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the rest of the setup, so code reached from here can already call
        // getInstance.
        instance = this;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        AppConfig.init(this);
        locationClient = new LocationClient(this);
        // Runs last, after AppConfig.init has applied the environment.
        restoreLoginState();
    }

    private SharedPreferences userPreferences() {
        return getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    public void login(LoginRlt.Person person) {
        // The preference is committed before the field changes, so the stored copy is updated
        // first.
        userPreferences().edit().putString("person", new Gson().toJson(person)).commit();
        user = person;
    }

    /**
     * Null when nobody is logged in.
     */
    public LoginRlt.Person readUserInfo() {
        return user;
    }

    public void clearUserInfo() {
        userPreferences().edit().remove("person").commit();
        user = null;
    }

    /**
     * Reloads the stored courier into memory.
     */
    public void restoreLoginState() {
        // With nothing stored, getString returns null and Gson.fromJson of a null string returns
        // null, which leaves user null.
        user = new Gson().fromJson(userPreferences().getString("person", null), LoginRlt.Person.class);
    }

    /**
     * The courier's delivery id, or "" when nobody is logged in.
     */
    public String getPid() {
        return user == null ? "" : user.pid;
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A null active network counts as unavailable.
        return info != null && info.isConnected();
    }

    public String getVersionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Falls back to an empty name instead of passing the exception on.
            return "";
        }
    }
}

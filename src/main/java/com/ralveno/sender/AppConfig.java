/*
 * Holds the app's environment switch and, as static fields, the server endpoint strings derived
 * from it. init reads the saved release flag from the "config" preferences and builds every URL
 * from one base, so the URL fields stay null until init runs. saveReleaseFlag only writes the
 * flag, and the URLs change on the next init. buildSignedUrl signs a parameter map and turns it
 * into a query string.
 */
package com.ralveno.sender;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralveno.sender.util.SignUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * The chosen environment (release or test) and the server addresses that follow from it. Each
 * environment's server base is the system property sender.server.release or sender.server.test,
 * pointing at this machine unless set.
 */
public class AppConfig {

    private static final String APP_KEY = "ralveno-sender";
    private static final String APP_SECRET = "a1b9c7d3e5f2";

    /**
     * Public and mutable. init overwrites it with the saved value, which defaults to true.
     */
    public static boolean isRelease = true;

    public static String PHARMACY_API_URL;
    public static String USER_API_URL;
    public static String USER_AUTH_API_URL;
    public static String ORDER_API_URL;
    public static String ENTRANCE_API_BACKUP_URL;
    public static String ENTRANCE_API_URL;
    public static String H5_INDEX_URL;

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    public static void saveReleaseFlag(SharedPreferences preferences, boolean release) {
        // commit writes synchronously, so the flag is stored before any restart that follows it.
        preferences.edit().putBoolean("isRelease", release).commit();
    }

    /**
     * Applies the saved environment; release when nothing is saved.
     */
    public static void init(Context context) {
        isRelease = getPreferences(context).getBoolean("isRelease", true);
        // Example: with release false and no property set, ORDER_API_URL becomes the test base
        // followed by /order/api.
        setServer(isRelease);
    }

    private static void setServer(boolean release) {
        String base = release ? System.getProperty("sender.server.release", "http://localhost:8080")
                : System.getProperty("sender.server.test", "http://localhost:8081");
        PHARMACY_API_URL = base + "/pharmacy/api";
        USER_API_URL = base + "/user/api";
        USER_AUTH_API_URL = base + "/user/auth";
        ORDER_API_URL = base + "/order/api";
        ENTRANCE_API_BACKUP_URL = base + "/entrance/backup";
        ENTRANCE_API_URL = base + "/entrance/api";
        H5_INDEX_URL = base + "/h5/index.html";
    }

    /**
     * Signs the parameters, puts the signature into them as "sign" and returns the full URL.
     */
    @SuppressWarnings("unchecked")
    public static String buildSignedUrl(String url, Map<String, ?> params) {
        Map<String, String> values = new HashMap<String, String>();
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            // Values are turned into text with String.valueOf, so a null value becomes the text
            // "null" and is signed and sent that way.
            values.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        String sign = SignUtil.sign(values, APP_KEY, APP_SECRET);
        ((Map<String, Object>) params).put("sign", sign);
        values.put("sign", sign);
        StringBuilder sb = new StringBuilder(url);
        char separator = '?';
        try {
            // Pairs come out in HashMap iteration order, not the caller's order. Only values are
            // URL-encoded, and keys are appended as given.
            for (Map.Entry<String, String> entry : values.entrySet()) {
                sb.append(separator).append(entry.getKey()).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                // The first pair gets '?' and every later pair gets '&'.
                separator = '&';
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a required charset on every Java platform, so this branch is not reached in
            // practice.
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }
}

// Stand-in for the analytics service the app reports to; every call does nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void updateOnlineConfig(Context context) {
        // no online config in the stand-in
    }

    public static void onResume(Context context) {
        // no session tracking in the stand-in
    }

    public static void onPause(Context context) {
        // no session tracking in the stand-in
    }

    public static void onPageStart(String pageName) {
        // no page tracking in the stand-in
    }

    public static void onPageEnd(String pageName) {
        // no page tracking in the stand-in
    }
}

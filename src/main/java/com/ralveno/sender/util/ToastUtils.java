/*
 * Two overloads that both show short toasts. Java picks the overload from the argument's static
 * type, so a caller holding an Activity gets the posted version and one holding only a Context
 * gets the direct one.
 */
package com.ralveno.sender.util;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    /**
     * Shows the toast at once on the calling thread, which therefore needs a Looper, normally the
     * UI thread.
     */
    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Posted to the activity's UI thread, so callers on any thread may use it.
     */
    public static void showToast(Activity activity, String msg) {
        activity.runOnUiThread(new ToastRunnable(activity, msg));
    }
}

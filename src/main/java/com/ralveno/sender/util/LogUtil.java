/*
 * Thin wrappers over android.util.Log that share one tag; logError and logErrorMessage both log at
 * error level.
 */
package com.ralveno.sender.util;

import android.util.Log;

public class LogUtil {
    
    public static final String TAG = "LIU-JZ";

    public static void logError(String msg) {
        Log.e(TAG, msg);
    }
    
    public static void logVerbose(String msg) {
    	Log.v(TAG, msg);
    }

    public static void logErrorMessage(String msg) {
        Log.e(TAG, msg);
    }
    
}

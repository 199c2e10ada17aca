/*
 * Wraps android.util.Log so that verbose and debug lines are written only while the static debug
 * flag is true; the flag starts false.
 */
package com.appsflyer;

import android.util.Log;

public class LogTools {

    // set by Events.setLogDebug from GameSdk.init's printLog
    public static boolean debug = false;

    public static void v(String tag, String msg) {
        if (debug) {
            Log.v(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (debug) {
            Log.d(tag, msg);
        }
    }
}

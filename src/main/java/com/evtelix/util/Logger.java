/*
 * Static logging helpers over android.util.Log and Toast; every method does nothing unless
 * PreferencesHelper.DEBUG_MODE is true, though callers still build their message strings.
 */
package com.evtelix.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class Logger {

    /**
     * Default tag for every method without a tag parameter.
     */
    public static String TAG = "Evtelix";

    public static long MILLIS_PER_SECOND = 1000;
    /**
     * Derived constants: 60,000 per minute, 3,600,000 per hour and 86,400,000 per day.
     */
    public static long MILLIS_PER_MINUTE = Logger.MILLIS_PER_SECOND * 60;
    public static long MILLIS_PER_HOUR = Logger.MILLIS_PER_MINUTE * 60;
    public static long MILLIS_PER_DAY = Logger.MILLIS_PER_HOUR * 24;

    public static void debug(String message) {
        if(PreferencesHelper.DEBUG_MODE) {
            Log.d(TAG, message);
        }
    }

    public static void debugWithTag(String tag, String message) {
        if(PreferencesHelper.DEBUG_MODE) {
            Log.d(tag, message);
        }
    }

    public static void error(String message) {
        if(PreferencesHelper.DEBUG_MODE) {
            Log.e(TAG, message);
        }
    }

    public static void errorWithTag(String tag, String message) {
        if(PreferencesHelper.DEBUG_MODE) {
            Log.e(tag, message);
        }
    }

    public static void info(String message) {
        if(PreferencesHelper.DEBUG_MODE) {
            Log.i(TAG, message);
        }
    }

    public static void warn(String message) {
        if(PreferencesHelper.DEBUG_MODE) {
            Log.w(TAG, message);
        }
    }

    public static void logException(String text, Exception e) {
        if(PreferencesHelper.DEBUG_MODE) {
            // Logs only the exception's toString, without a stack trace.
            Log.e(TAG, "Caught " + text + ": " + e.toString());
        }
    }

    public static void showDebugToast(Context context, String message) {
        if(PreferencesHelper.DEBUG_MODE) {
            // Prefixes "DEBUG: " to the message and shows it briefly.
            Toast.makeText(context, "DEBUG: " + message, Toast.LENGTH_SHORT).show();
        }
    }
}

/*
 * Thin wrappers over android.util.Log that build messages with String.format; debug and info are
 * gated by the static enabled flag, while error always logs.
 */
package com.syrania.videoplayer.util;

import android.util.Log;

public class Logger {

    public static void debug(String tag, String format, Object... args) {
        if (Logger.enabled) {
            Log.d(tag, String.format(format, args));
        }
    }

    public static void error(String tag, String format, Object... args) {
        Log.e(tag, String.format(format, args));
    }

    public static void info(String tag, String format, Object... args) {
        if (Logger.enabled) {
            Log.i(tag, String.format(format, args));
        }
    }

    private static boolean enabled = true;
}

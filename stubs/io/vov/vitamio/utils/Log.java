// Stand-in for the Vitamio engine (io.vov.vitamio.utils.Log): formats and writes to the platform log.
package io.vov.vitamio.utils;

import java.util.Locale;

public class Log {
    public static void d(String msg, Object... args) {
        android.util.Log.d("Vitamio", String.format(Locale.US, msg, args));
    }
}

/*
 * Formats epoch milliseconds as yyyy-MM-dd in the default time zone, using one shared
 * English-locale formatter.
 */
package com.syrania.videoplayer.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    public static String formatDate(long date) {
        return DATE_FORMAT.format(new Date(date));
    }
}

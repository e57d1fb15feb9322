package com.syrania.videoplayer.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * The English locale keeps digits ASCII whatever the device language.
     */
    private static final SimpleDateFormat DATE_FORMAT0 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    /**
     * Formats epoch milliseconds as yyyy-MM-dd in the device time zone. For example, 86400000
     * gives 1970-01-02 in UTC.
     */
    public static String formatDate(long date) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(date);
        int year1 = cal.get(Calendar.YEAR);
        int month1 = cal.get(Calendar.MONTH);
        int day1 = cal.get(Calendar.DATE);
        cal.setTimeInMillis(System.currentTimeMillis());
        int year2 = cal.get(Calendar.YEAR);
        int month2 = cal.get(Calendar.MONTH);
        int day2 = cal.get(Calendar.DATE);

        return DATE_FORMAT.format(new Date(date));
    }
}

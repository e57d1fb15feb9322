/*
 * Reports network connectivity and the locale's language and country codes, caching each code in a
 * static field after its first lookup.
 */
package com.syrania.videoplayer.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.syrania.videoplayer.PlayerApp;

import java.util.Locale;

public class DeviceUtils {
    public static boolean isNetworkConnected(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // A missing ConnectivityManager counts as offline.
            if (cm == null) {
                return false;
            }

            final NetworkInfo info = cm.getActiveNetworkInfo();

            return info != null && info.isConnected();
        } catch (Exception e) {
            // Any exception during the lookup is reported as connected.
            return true;
        }
    }

    /**
     * Reads the application configuration's locale once; later calls return the cached lowercase
     * language, or "d" when the locale gives none, so a locale change later in the process is not
     * picked up.
     */
    public static String getLanguageCode() {
        if (isNullOrEmpty(DeviceUtils.languageCode)) {
            String languageCode = "d";
            String language = null;


            final Locale locale = PlayerApp.getInstance().getResources().getConfiguration().locale;
            if (locale != null) {
                language = locale.getLanguage();
            }

            if (isNullOrEmpty(language)) {
                languageCode = "d";
            } else {
                languageCode = language.toLowerCase();
            }
            DeviceUtils.languageCode = languageCode;
        }

        return DeviceUtils.languageCode;
    }

    private static String languageCode;

    /**
     * Same scheme as getLanguageCode, applied to the country: uppercased, defaulting to "D", and
     * cached after the first call.
     */
    public static String getCountryCode() {
        if (isNullOrEmpty(DeviceUtils.countryCode)) {
            String country = null;
            String countryCode = "D";

            final Locale locale = PlayerApp.getInstance().getResources().getConfiguration().locale;
            if (locale != null) {
                country = locale.getCountry();
            }

            if (isNullOrEmpty(country)) {
                countryCode = "D";
            } else {
                countryCode = country.toUpperCase();
            }
            DeviceUtils.countryCode = countryCode;
        }

        return DeviceUtils.countryCode;
    }

    private static String countryCode;

    public static boolean isNullOrEmpty(final String str) {
        return str == null || str.isEmpty();
    }
}

/*
 * When the core-limit list is clicked, writes the list's current value into the shared preferences
 * file named by Prefs.PREFS_NAME, under the list's own key. The editor method is chosen by the
 * value's runtime type. ListPreference.getValue is declared to return a String, so the String
 * branch is the one that can store it. A null value matches no instanceof test, so nothing is
 * written, yet the click still counts as handled.
 */
package com.syrania.videoplayer.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.ListPreference;
import android.preference.Preference;
import android.text.TextUtils;

import com.syrania.videoplayer.PlayerApp;
import com.syrania.videoplayer.Prefs;

class CoreLimitClickListener implements Preference.OnPreferenceClickListener {

    /**
     * The fragment argument is not kept; the listener needs only the application context.
     */
    CoreLimitClickListener(SettingsFragment fragment) {

    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        Object selValue = ((ListPreference) preference).getValue();
        // If the application instance is null, nothing is stored.
        Context context = PlayerApp.getInstance();
        if (!TextUtils.isEmpty("pref_key_core_limit_list") && context != null) {
            String prefsName = Prefs.PREFS_NAME;
            if (!TextUtils.isEmpty(prefsName)) {
                prefsName = Prefs.PREFS_NAME;
            }
            // apply() commits each edit asynchronously, so the method returns before the value
            // reaches disk.
            SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_MULTI_PROCESS).edit();
            if (selValue instanceof Integer) {
                editor.putInt("pref_key_core_limit_list", (Integer) selValue).apply();
            } else if (selValue instanceof String) {
                editor.putString("pref_key_core_limit_list", (String) selValue).apply();
            } else if (selValue instanceof Boolean) {
                editor.putBoolean("pref_key_core_limit_list", (Boolean) selValue).apply();
            } else if (selValue instanceof Long) {
                editor.putLong("pref_key_core_limit_list", (Long) selValue).apply();
            } else if (selValue instanceof Float) {
                editor.putFloat("pref_key_core_limit_list", (Float) selValue).apply();
            }
        }
        return true;
    }
}

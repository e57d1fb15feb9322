/*
 * Forwards a click on the reset preference to the settings activity's reset dialog and returns
 * true; the activity must already be set through setActivity.
 */
package com.syrania.videoplayer.fragment;

import android.preference.Preference;

class ResetSettingsClickListener implements Preference.OnPreferenceClickListener {
    final SettingsFragment fragment;

    ResetSettingsClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        fragment.activity.showResetDialog();
        return true;
    }
}

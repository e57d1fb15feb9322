/*
 * Forwards a click on the clear-history preference to the settings activity, which shows the
 * matching dialog; returning true marks the click as handled.
 */
package com.syrania.videoplayer.fragment;

import android.preference.Preference;

class ClearHistoryClickListener
        implements android.preference.Preference.OnPreferenceClickListener
{

    /**
     * Dereferenced only at click time, so SettingsFragment.setActivity must have run before the
     * row is tapped.
     */
    final SettingsFragment fragment;

    ClearHistoryClickListener(SettingsFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference)
    {
        fragment.activity.showClearHistoryDialog();
        return true;
    }
}

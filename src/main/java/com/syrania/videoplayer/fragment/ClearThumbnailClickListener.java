/*
 * Forwards a click on the clear-thumbnail preference to the settings activity, which shows the
 * matching dialog; returning true marks the click as handled.
 */
package com.syrania.videoplayer.fragment;

import android.preference.Preference;

class ClearThumbnailClickListener
        implements android.preference.Preference.OnPreferenceClickListener
{
    /**
     * Dereferenced only at click time, so SettingsFragment.setActivity must have run before the
     * row is tapped.
     */
    final SettingsFragment fragment;

    ClearThumbnailClickListener(SettingsFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference)
    {
        fragment.activity.showClearThumbnailDialog();
        return true;
    }
}

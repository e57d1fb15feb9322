/*
 * Builds the player's settings screen from the settings XML and ties each control to the app's
 * Prefs store. Each switch takes its checked state from Prefs. Through the private change
 * listener, every toggle is written back and can optionally run a follow-up task; the last two
 * switches share one task that posts a refresh event. Clear history, clear thumbnails and reset
 * are forwarded to the SettingsActivity given by setActivity. The core-limit list offers a
 * localized default label followed by the counts one to eight.
 */
package com.syrania.videoplayer.fragment;

import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.SwitchPreference;
import android.text.TextUtils;

import com.syrania.videoplayer.PlayerApp;
import com.syrania.videoplayer.Prefs;
import com.syrania.videoplayer.activity.SettingsActivity;
import com.talpa.videoplayer.R;

public class SettingsFragment
        extends PreferenceFragment
{

    /**
     * Built once when the class loads, from the application's resources, so
     * PlayerApp.getInstance() must already return an instance by then; index 0 holds the localized
     * default label and indexes 1 to 8 hold the strings "1" to "8".
     */
    public static final CharSequence coreLimitValues[] = {
            PlayerApp.getInstance().getResources().getString(R.string.font_default), "1", "2", "3", "4", "5", "6", "7", "8"
    };
    /**
     * Null until setActivity runs; the three dialog click listeners read it only when clicked, so
     * it must be set before the user can tap those rows.
     */
    SettingsActivity activity;

    public SettingsFragment()
    {
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // The preference tree must be inflated first, because every findPreference call below
        // looks up preferences from it and the casts and setters would otherwise run on null.
        addPreferencesFromResource(R.xml.settings);
        getPreferenceManager().setSharedPreferencesName(Prefs.PREFS_NAME);
        // Each call here passes the same string as both the view key and the storage key; a null
        // runnable means the toggle is only saved.
        bindSwitchPreference("pref_key_try_hw_if_omx_fails", "pref_key_try_hw_if_omx_fails", false, null);
        bindSwitchPreference("pref_key_floating_button", "pref_key_floating_button", true, null);
        bindSwitchPreference("pref_key_select_thumb", "pref_key_select_thumb", false, new PostEventTask(this));
        bindSwitchPreference("pref_key_resume_last", "pref_key_resume_last", true, null);
        bindSwitchPreference("pref_key_back_to_list", "pref_key_back_to_list", false, null);
        bindSwitchPreference("pref_key_show_quit_button", "pref_key_show_quit_button", false, null);
        bindSwitchPreference("pref_key_omx_decoder", "pref_key_omx_decoder", false, null);
        bindSwitchPreference("pref_key_try_omx_if_hw_fails", "pref_key_try_omx_if_hw_fails", true, null);
        bindSwitchPreference("pref_key_swdecoder", "pref_key_swdecoder", false, null);
        bindSwitchPreference("pref_key_swaudio", "pref_key_swaudio", false, null);
        bindSwitchPreference("pref_key_fast_seek", "pref_key_fast_seek", true, null);
        bindSwitchPreference("pref_key_audio_focus", "pref_key_audio_focus", true, null);
        bindSwitchPreference("pref_key_media_buttons", "pref_key_media_buttons", true, null);
        bindSwitchPreference("pref_key_suppress_error_message", "pref_key_suppress_error_message", false, null);
        bindSwitchPreference("pref_key_android_40_compatible_mode", "pref_key_android_40_compatible_mode", false, null);
        bindSwitchPreference("pref_key_volume_boost", "pref_key_volume_boost", true, null);
        bindSwitchPreference("pref_key_sync_system_volume", "pref_key_sync_system_volume", true, null);
        bindSwitchPreference("pref_key_pause_on_headset_disconnected", "pref_key_pause_on_headset_disconnected", true, null);
        // One instance serves both switches below, since each needs only a refresh after its value
        // is saved.
        PostRefreshEventTask postEventTask = new PostRefreshEventTask(this);
        bindSwitchPreference("pref_key_nomedia", "pref_key_nomedia", true, postEventTask);
        bindSwitchPreference("pref_key_show_hidden", "pref_key_show_hidden", false, postEventTask);

        findPreference("pref_key_cfg_clear_history").setOnPreferenceClickListener(new ClearHistoryClickListener(this));

        findPreference("pref_key_cfg_clear_thumbnail").setOnPreferenceClickListener(new ClearThumbnailClickListener(this));

        findPreference("pref_key_reset_settings").setOnPreferenceClickListener(new ResetSettingsClickListener(this));
        ListPreference listPreference = (ListPreference) findPreference("pref_key_core_limit_list");
        // The same array serves as both entries and values, so the value saved is exactly the text
        // shown, for example "4" or the localized default label.
        listPreference.setEntries(coreLimitValues);
        listPreference.setEntryValues(coreLimitValues);
        // Example: a stored "4" is found at index 4 and selected; an empty or missing value
        // selects index 0, the default label.
        String coreLimit = Prefs.getSettingString("pref_key_core_limit_list", "");
        if (!TextUtils.isEmpty(coreLimit))
        {
            // The stored string has to match one of coreLimitValues exactly for a real index to
            // come back; one that matches none (a default label in another language) shows index 0.
            int findIndex = listPreference.findIndexOfValue(coreLimit);

            listPreference.setValueIndex(Math.max(findIndex, 0));
        } else
            {
                listPreference.setValueIndex(0);
            }
        listPreference.setOnPreferenceClickListener(new CoreLimitClickListener(this));
    }

    public void setActivity(SettingsActivity settingsActivity)
    {
        activity = settingsActivity;
    }

    /**
     * key finds the SwitchPreference in the inflated XML and prefKey names where its value lives
     * in Prefs; a key that names another preference type makes the cast throw ClassCastException.
     */
    private void bindSwitchPreference(String key, String prefKey, boolean defaultValue, Runnable runnable)
    {
        SwitchPreference switchPreference = (SwitchPreference)findPreference(key);
        // The default is used only when Prefs holds no value for prefKey.
        switchPreference.setChecked(Prefs.getSettingBoolean(prefKey, defaultValue));
        switchPreference.setOnPreferenceChangeListener(new PrefChangeListener(prefKey, runnable));
    }

    /**
     * Static, so it holds no reference to the fragment; its whole state is the storage key and the
     * optional follow-up task.
     */
    private static class PrefChangeListener
            implements android.preference.Preference.OnPreferenceChangeListener
    {

        private String prefKey;
        private Runnable callback;

        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue)
        {
            // newValue is whatever the preference reports, a Boolean for the switches bound here.
            Prefs.putSetting(prefKey, newValue);
            if (callback != null)
            {
                callback.run();
            }
            // Returning true lets the switch take the new state; the value is saved before the
            // callback runs, so the callback already sees it in Prefs.
            return true;
        }

        public PrefChangeListener(String prefKey, Runnable runnable)
        {
            this.prefKey = prefKey;
            callback = runnable;
        }
    }

}

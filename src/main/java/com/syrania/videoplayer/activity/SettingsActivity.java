package com.syrania.videoplayer.activity;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;

import com.syrania.videoplayer.Prefs;
import com.syrania.videoplayer.fragment.SettingsFragment;
import com.talpa.videoplayer.R;

/**
 * Hosts SettingsFragment under a toolbar and shows the confirm dialogs its click preferences ask
 * for.
 */
public class SettingsActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_settings);
        Toolbar toolbar = (Toolbar) findViewById(R.id.settings_toolbar);
        toolbar.setNavigationIcon(R.mipmap.ic_about_back);
        toolbar.setNavigationOnClickListener(new SettingsBackClickListener(this));
        // Always a new fragment, so the one on screen has its activity set.
        SettingsFragment fragment = new SettingsFragment();
        fragment.setActivity(this);
        getFragmentManager().beginTransaction().replace(R.id.settings_container, fragment).commit();
    }

    public void showClearHistoryDialog() {
        Prefs.showConfirmDialog(this, getString(R.string.pref_title_cfg_clear_history), getString(R.string.cfg_clear_history_message),
                getString(R.string.confirm), getString(R.string.cancel), new ClearHistoryConfirmListener(this), null);
    }

    public void showClearThumbnailDialog() {
        Prefs.showConfirmDialog(this, getString(R.string.pref_title_cfg_clear_thumbnail), getString(R.string.cfg_clear_thumbnail_message),
                getString(R.string.confirm), getString(R.string.cancel), new ClearThumbnailConfirmListener(this), null);
    }

    public void showResetDialog() {
        Prefs.showConfirmDialog(this, getString(R.string.pref_title_reset_settings), getString(R.string.cfg_reset_settings_message),
                getString(R.string.confirm), getString(R.string.cancel), new ClearCacheConfirmListener(this), null);
    }

    /**
     * Runs on the UI thread once the settings are cleared; the app ends when the message goes
     * away, so the next start reads the defaults.
     */
    static void clearCache(SettingsActivity activity) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.cfg_message_settings_reset)
                .setPositiveButton(R.string.ok, null)
                .setOnDismissListener(new KillOnDismissListener(activity))
                .show();
    }
}

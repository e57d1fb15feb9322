/*
 * Handles the confirm button for clearing the cache, whatever the button index. Each click hands a
 * new ClearCacheListener wrapping this listener to AppExecutor.runInBackground.
 */
package com.syrania.videoplayer.activity;

import android.content.DialogInterface;

import com.syrania.videoplayer.AppExecutor;

class ClearCacheConfirmListener implements DialogInterface.OnClickListener {
    final SettingsActivity settingsActivity;

    ClearCacheConfirmListener(SettingsActivity settingsActivity) {
        this.settingsActivity = settingsActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        AppExecutor.runInBackground(new ClearCacheListener(this));
    }
}

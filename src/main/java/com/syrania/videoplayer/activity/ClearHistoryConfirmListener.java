/*
 * Handles the confirm button for clearing playback history, whatever the button index. Every click
 * queues a new ClearHistoryRunnable, wrapping this listener, through AppExecutor.runInBackground.
 */
package com.syrania.videoplayer.activity;

import android.content.DialogInterface;

import com.syrania.videoplayer.AppExecutor;

class ClearHistoryConfirmListener implements DialogInterface.OnClickListener {
    final SettingsActivity settingsActivity;

    ClearHistoryConfirmListener(SettingsActivity settingsActivity) {
        this.settingsActivity = settingsActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i
                        ) {
        AppExecutor.runInBackground(new ClearHistoryRunnable(this));
    }
}

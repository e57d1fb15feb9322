package com.syrania.videoplayer.activity;

import android.content.DialogInterface;

import com.syrania.videoplayer.AppExecutor;

class ClearThumbnailConfirmListener implements DialogInterface.OnClickListener {
    final SettingsActivity settingsActivity;

    ClearThumbnailConfirmListener(SettingsActivity settingsActivity) {
        this.settingsActivity = settingsActivity;
    }

    /**
     * The toast appears 500 ms after the click, on the main thread.
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        AppExecutor.getHandler().postDelayed(new ThumbnailToastRunnable(this), 500L);
    }
}

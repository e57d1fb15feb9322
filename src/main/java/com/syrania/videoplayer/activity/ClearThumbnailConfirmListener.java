package com.syrania.videoplayer.activity;

import android.content.DialogInterface;

import com.syrania.videoplayer.AppExecutor;
import com.syrania.videoplayer.imageloader.ImageLoader;

class ClearThumbnailConfirmListener implements DialogInterface.OnClickListener {
    final SettingsActivity settingsActivity;

    ClearThumbnailConfirmListener(SettingsActivity settingsActivity) {
        this.settingsActivity = settingsActivity;
    }

    /**
     * Empties the thumbnail caches; the toast appears 500 ms after the click, on the main thread.
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        ImageLoader.getInstance().clearCache();
        AppExecutor.getHandler().postDelayed(new ThumbnailToastRunnable(this), 500L);
    }
}

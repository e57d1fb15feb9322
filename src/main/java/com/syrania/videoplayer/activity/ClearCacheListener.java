package com.syrania.videoplayer.activity;

import android.content.Context;

import com.syrania.videoplayer.PlayerApp;
import com.syrania.videoplayer.Prefs;

class ClearCacheListener implements Runnable {
    final ClearCacheConfirmListener confirmListener;

    ClearCacheListener(ClearCacheConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    /**
     * Clears the stored settings off the main thread, then reports on the UI thread.
     */
    @Override
    public void run() {
        PlayerApp.getInstance().getSharedPreferences(Prefs.PREFS_NAME, Context.MODE_PRIVATE).edit().clear().commit();
        this.confirmListener.settingsActivity.runOnUiThread(new ClearCacheRunnable(this));
    }
}

/*
 * Calls SettingsActivity.clearCache on the settings activity, reached through the
 * ClearCacheListener it holds and that listener's confirm listener.
 */
package com.syrania.videoplayer.activity;

class ClearCacheRunnable implements Runnable {
    final ClearCacheListener clearCacheListener;

    ClearCacheRunnable(ClearCacheListener clearCacheListener) {
        this.clearCacheListener = clearCacheListener;
    }

    @Override
    public void run() {
        SettingsActivity.clearCache(this.clearCacheListener.confirmListener.settingsActivity);
    }
}

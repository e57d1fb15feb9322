/*
 * Background step of clearing history. It resets stored playback through VideoStore, then posts
 * HistoryToastRunnable to the settings activity's UI thread so the toast is shown there.
 */
package com.syrania.videoplayer.activity;

import com.syrania.videoplayer.media.VideoStore;

class ClearHistoryRunnable implements Runnable {
    final ClearHistoryConfirmListener clearHistoryListener;

    ClearHistoryRunnable(ClearHistoryConfirmListener clearHistoryConfirmListener) {
        this.clearHistoryListener = clearHistoryConfirmListener;
    }

    @Override
    public void run() {
        VideoStore.getInstance().resetPlayback();
        this.clearHistoryListener.settingsActivity.runOnUiThread(new HistoryToastRunnable(this));
    }
}

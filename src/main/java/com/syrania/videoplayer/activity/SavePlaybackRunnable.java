/*
 * Carries a video path with its progress and total, captured at construction, and passes them to
 * VideoStore.savePlayback when run, so the save can be queued on any thread.
 */
package com.syrania.videoplayer.activity;

import com.syrania.videoplayer.media.VideoStore;

class SavePlaybackRunnable implements Runnable {
    final int total;
    final String path;
    final int progress;

    SavePlaybackRunnable(String path, int progress, int total) {
        this.path = path;
        this.progress = progress;
        this.total = total;
    }

    @Override
    public void run() {
        VideoStore.getInstance().savePlayback(this.path, this.progress, this.total);
    }
}

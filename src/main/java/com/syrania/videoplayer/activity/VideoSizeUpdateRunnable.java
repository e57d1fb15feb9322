package com.syrania.videoplayer.activity;

import com.syrania.videoplayer.media.VideoStore;

class VideoSizeUpdateRunnable implements Runnable {
    final int height;
    final String path;
    final int width;

    VideoSizeUpdateRunnable(VideoPlayerActivity videoPlayerActivity, String str, int i, int i2) {
        this.path = str;
        this.width = i;
        this.height = i2;
    }

    @Override
    public void run() {
        VideoStore.getInstance().savePlayback(this.path, this.width, this.height);
    }
}

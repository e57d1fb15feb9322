/*
 * Records the prepared video's dimensions. It reads the width and height from the activity's
 * player and logs them. When both are positive, it copies them into the LocalVideo and saves them
 * for the activity's videoPath through VideoStore.
 */
package com.syrania.videoplayer.activity;

import com.syrania.videoplayer.info.LocalVideo;
import com.syrania.videoplayer.media.VideoStore;
import com.syrania.videoplayer.util.Logger;

class PreparedSizeRunnable implements Runnable {
    final VideoPlayerActivity activity;
    final LocalVideo video;

    PreparedSizeRunnable(VideoPlayerActivity videoPlayerActivity, LocalVideo localVideo) {
        this.activity = videoPlayerActivity;
        this.video = localVideo;
    }

    @Override
    public void run() {
        int width = this.activity.mediaPlayer.getVideoWidth();
        int height = this.activity.mediaPlayer.getVideoHeight();
        Logger.info(VideoPlayerActivity.TAG, "onPrepared, width: %d, height: %d", width, height);
        // A zero or negative size is neither stored nor saved, so the values already held stay in
        // place.
        if (width > 0 && height > 0) {
            this.video.width = width;
            this.video.height = height;
            VideoStore.getInstance().saveResolution(this.activity.videoPath, width, height);
        }
    }
}

package com.syrania.videoplayer.activity;

class ResumeIfPausedRunnable implements Runnable {
    final VideoPlayerActivity activity;

    ResumeIfPausedRunnable(VideoPlayerActivity videoPlayerActivity) {
        this.activity = videoPlayerActivity;
    }

    @Override
    public void run() {
        if (this.activity.mediaPlayer.isPlaying() && this.activity.playControlView.isPaused()) {
            this.activity.mediaPlayer.pause();
        }
    }
}

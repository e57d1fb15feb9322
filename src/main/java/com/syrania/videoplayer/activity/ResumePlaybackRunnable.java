package com.syrania.videoplayer.activity;

class ResumePlaybackRunnable implements Runnable {
    final PlaybackPollRunnable owner;

    ResumePlaybackRunnable(PlaybackPollRunnable playbackPollRunnable) {
        this.owner = playbackPollRunnable;
    }

    @Override
    public void run() {
        this.owner.owner.activity.mediaPlayer.pause();
    }
}

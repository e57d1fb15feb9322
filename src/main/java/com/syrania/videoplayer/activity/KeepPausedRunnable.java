/*
 * Pauses the activity's media player when it is playing while the play controls show a paused
 * state, bringing the player back in line with the controls.
 */
package com.syrania.videoplayer.activity;

class KeepPausedRunnable implements Runnable {
    final VideoPlayerActivity activity;

    KeepPausedRunnable(VideoPlayerActivity videoPlayerActivity) {
        this.activity = videoPlayerActivity;
    }

    @Override
    public void run() {
        if (this.activity.mediaPlayer.isPlaying() && this.activity.playControlView.isPaused()) {
            this.activity.mediaPlayer.pause();
        }
    }
}

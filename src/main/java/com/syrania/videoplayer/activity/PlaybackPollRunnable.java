/*
 * Restores a saved playback position once the player is ready: it seeks the activity's player to
 * startPosition, then starts playback, or, when wasPlayingOnPause is false, posts a
 * PauseAfterSeekRunnable 100 ms later instead.
 */
package com.syrania.videoplayer.activity;

import com.syrania.videoplayer.AppExecutor;

class PlaybackPollRunnable implements Runnable {
    final ResumePositionCallback owner;

    PlaybackPollRunnable(ResumePositionCallback resumePositionCallback) {
        this.owner = resumePositionCallback;
    }

    @Override
    public void run() {
        this.owner.activity.mediaPlayer.seekTo(this.owner.activity.startPosition);
        if (!this.owner.activity.wasPlayingOnPause) {
            AppExecutor.getHandler().postDelayed(new PauseAfterSeekRunnable(this), 100L);
            // The flag is set after scheduling, so a later run of this method starts playback
            // instead.
            this.owner.activity.wasPlayingOnPause = true;
            return;
        }
        this.owner.activity.mediaPlayer.start();
    }
}

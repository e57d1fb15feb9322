/*
 * Pauses the player activity's media player, which it reaches through the poll runnable that
 * created it and that runnable's own owner.
 */
package com.syrania.videoplayer.activity;

class PauseAfterSeekRunnable implements Runnable {
    final PlaybackPollRunnable owner;

    PauseAfterSeekRunnable(PlaybackPollRunnable playbackPollRunnable) {
        this.owner = playbackPollRunnable;
    }

    @Override
    public void run() {
        this.owner.owner.activity.mediaPlayer.pause();
    }
}

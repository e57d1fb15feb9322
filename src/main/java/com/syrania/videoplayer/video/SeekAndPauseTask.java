/*
 * Pauses the owner's player; posted 300 ms after a swipe seek on paused playback.
 */
package com.syrania.videoplayer.video;

class SeekAndPauseTask implements Runnable {
    final PlayControlView owner;

    SeekAndPauseTask(PlayControlView view) {
        owner = view;
    }

    @Override
    public void run() {
        owner.mVideoView.pause();
    }
}

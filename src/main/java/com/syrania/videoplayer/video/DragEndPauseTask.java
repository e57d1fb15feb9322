/*
 * Pauses the owner's player; posted after a seek-bar drag ends while paused.
 */
package com.syrania.videoplayer.video;

class DragEndPauseTask implements Runnable {
    final PlayControlView owner;

    DragEndPauseTask(PlayControlView view) {
        owner = view;
    }

    @Override
    public void run() {
        owner.mVideoView.pause();
    }
}

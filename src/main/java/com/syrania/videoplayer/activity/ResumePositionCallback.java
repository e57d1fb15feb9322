/*
 * Runs when the player wrapper reports it is prepared and loads the video info. When a start
 * position was saved and the resume preference allows it, it shows that position on the controls
 * and posts a PlaybackPollRunnable 100 ms later to seek there.
 */
package com.syrania.videoplayer.activity;

import com.syrania.videoplayer.AppExecutor;
import com.syrania.videoplayer.Prefs;
import com.syrania.videoplayer.video.PlayerWrapper;

class ResumePositionCallback implements PlayerWrapper.PreparedListener {
    final VideoPlayerActivity activity;

    ResumePositionCallback(VideoPlayerActivity videoPlayerActivity) {
        this.activity = videoPlayerActivity;
    }

    @Override
    public void onPrepared(Object player) {
        this.activity.loadVideoInfo();
        // A startPosition of 0 means there is nothing to resume, and the resume preference
        // defaults to true when unset.
        if (this.activity.startPosition > 0 && Prefs.getBoolean("pref_key_resume_last", true)) {
            if (this.activity.playControlView != null) {
                this.activity.playControlView.setProgress(this.activity.startPosition, this.activity.mediaPlayer.getDuration());
            }
            AppExecutor.getHandler().postDelayed(new PlaybackPollRunnable(this), 100L);
        }
    }
}

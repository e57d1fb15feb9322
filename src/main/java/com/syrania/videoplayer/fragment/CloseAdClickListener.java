/*
 * Close-button handler for the ad: calls dismissPauseAd(0) on the host activity, and does nothing
 * when the host is null or not a VideoPlayerActivity.
 */
package com.syrania.videoplayer.fragment;

import android.view.View;

import com.syrania.videoplayer.activity.VideoPlayerActivity;

class CloseAdClickListener implements View.OnClickListener {
    final PlayingAdFragment fragment;

    CloseAdClickListener(PlayingAdFragment playingAdFragment) {
        fragment = playingAdFragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.getHostActivity() instanceof VideoPlayerActivity) {
            ((VideoPlayerActivity) fragment.getHostActivity()).dismissPauseAd(0);
        }
    }
}

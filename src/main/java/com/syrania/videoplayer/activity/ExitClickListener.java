/*
 * Closes the video player screen on click by calling finish on the VideoPlayerActivity given at
 * construction.
 */
package com.syrania.videoplayer.activity;

import android.view.View;

class ExitClickListener implements View.OnClickListener {
    final VideoPlayerActivity activity;

    ExitClickListener(VideoPlayerActivity videoPlayerActivity) {
        this.activity = videoPlayerActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}

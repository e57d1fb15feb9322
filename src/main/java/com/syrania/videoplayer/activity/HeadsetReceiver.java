package com.syrania.videoplayer.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

/**
 * Pauses playback when audio is about to leave a headset for the speaker.
 */
class HeadsetReceiver extends BroadcastReceiver {
    final VideoPlayerActivity activity;

    HeadsetReceiver(VideoPlayerActivity videoPlayerActivity) {
        this.activity = videoPlayerActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
            this.activity.playControlView.pauseVideo();
        }
    }
}

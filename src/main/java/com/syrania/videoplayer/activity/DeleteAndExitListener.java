/*
 * Acts as the positive button of the player's delete prompt: it removes the playing video's file
 * and its MediaProvider row through Prefs.deleteFile, then closes the player activity.
 */
package com.syrania.videoplayer.activity;

import android.content.DialogInterface;

import com.syrania.videoplayer.Prefs;

class DeleteAndExitListener implements DialogInterface.OnClickListener {
    final VideoPlayerActivity activity;

    DeleteAndExitListener(VideoPlayerActivity videoPlayerActivity) {
        this.activity = videoPlayerActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Prefs.deleteFile(this.activity, this.activity.videoPath, true);
        this.activity.finish();
    }
}

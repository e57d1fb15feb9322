/*
 * Shows the short "thumbnail cleared" toast on the settings activity reached through the confirm
 * listener. That listener posts it 500 ms after clearing the image cache.
 */
package com.syrania.videoplayer.activity;

import android.widget.Toast;

import com.talpa.videoplayer.R;

class ThumbnailToastRunnable implements Runnable {
    final ClearThumbnailConfirmListener clearThumbnailListener;

    ThumbnailToastRunnable(ClearThumbnailConfirmListener clearThumbnailConfirmListener) {
        this.clearThumbnailListener = clearThumbnailConfirmListener;
    }

    @Override
    public void run() {
        Toast.makeText(this.clearThumbnailListener.settingsActivity, R.string.cfg_message_thumbnail_cleared, Toast.LENGTH_SHORT).show();
    }
}

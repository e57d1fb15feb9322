/*
 * Handler that hides parts of a PlayControlView when that view's dismiss messages arrive.
 * mDisMissRoot hides the lock button, rotate button and control panel and returns the window to
 * immersive mode. mDisMissCenter hides the volume/brightness, seek-time and layout-label overlays.
 */
package com.syrania.videoplayer.video;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Runs on the looper of the thread that creates it.
 */
class DismissHandler extends Handler {
    final PlayControlView owner;

    DismissHandler(PlayControlView view) {
        owner = view;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case PlayControlView.mDisMissRoot: // hide the control views
                // isShowing is cleared here and set back to true by scheduleRootView.
                owner.isShowing = false;
                owner.mUnLockRl.setVisibility(View.GONE);
                owner.mBtnLock.setVisibility(View.GONE);
                owner.mBtnRota.setVisibility(View.GONE);
                owner.hideSoftNavigation();
                break;
            case PlayControlView.mDisMissCenter: // hide the center overlays
                owner.mVolumeBrightnessLayout.setVisibility(View.GONE);
                owner.mOperationTime.setVisibility(View.GONE);
                owner.mVideoLayoutLabel.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }
}

package com.syrania.videoplayer.video;

import android.os.Handler;
import android.os.Message;

/**
 * Repaints progress while the controls are visible and the user is not dragging the seek bar.
 */
class ProgressHandler extends Handler {
	final PlayControlView controlView;

	ProgressHandler(PlayControlView view) {
		this.controlView = view;
	}

	@Override
	public void handleMessage(Message msg) {
		int pos;
		switch (msg.what) {
		case 2:
			this.removeMessages(2);
			pos = this.controlView.setProgress();
			if (!this.controlView.mDragging && this.controlView.isShowing) {
				// Waits until the next whole second of playback. For example, pos 2300 waits 700
				// ms.
				this.sendMessageDelayed(this.obtainMessage(2), (long) (1000 - pos % 1000));
			}
		}
	}
}

/*
 * Refreshes a control view's progress on a repeating schedule: each SHOW_PROGRESS message updates
 * the progress and reschedules itself while not dragging and showing.
 */
package com.syrania.videoplayer.video;

import android.os.Handler;
import android.os.Message;

class ProgressHandler extends Handler {
	final PlayControlView controlView;

	ProgressHandler(PlayControlView view) {
		this.controlView = view;
	}

	@Override
	public void handleMessage(Message msg) {
		int pos;
		switch (msg.what) {
		case PlayControlView.SHOW_PROGRESS:
			this.removeMessages(PlayControlView.SHOW_PROGRESS);
			pos = this.controlView.setProgress();
			if (!this.controlView.mDragging && this.controlView.isShowing) {
				// Aligns the next tick to a 1000 boundary: a returned value of 2350 gives a 650 ms
				// delay.
				this.sendMessageDelayed(this.obtainMessage(PlayControlView.SHOW_PROGRESS), 1000 - pos % 1000);
			}
		}
	}
}

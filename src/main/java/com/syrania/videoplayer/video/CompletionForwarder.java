/*
 * Forwards Android MediaPlayer completion events to the owning PlayerWrapper's current completion
 * listener, skipping them while none is set.
 */
package com.syrania.videoplayer.video;

import android.media.MediaPlayer;

class CompletionForwarder implements MediaPlayer.OnCompletionListener {
	final PlayerWrapper owner;

	CompletionForwarder(PlayerWrapper wrapper) {
		this.owner = wrapper;
	}

	public void onCompletion(MediaPlayer player) {
		if (this.owner.completionListener != null) {
			this.owner.completionListener.onCompletion(player);
		}

	}
}

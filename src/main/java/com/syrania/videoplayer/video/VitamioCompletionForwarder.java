/*
 * Forwards Vitamio MediaPlayer completion events to the owning PlayerWrapper's current completion
 * listener, skipping them while none is set.
 */
package com.syrania.videoplayer.video;

import io.vov.vitamio.MediaPlayer;

class VitamioCompletionForwarder implements MediaPlayer.OnCompletionListener {
	final PlayerWrapper owner;

	VitamioCompletionForwarder(PlayerWrapper wrapper) {
		this.owner = wrapper;
	}

	public void onCompletion(MediaPlayer player) {
		if (this.owner.completionListener != null) {
			this.owner.completionListener.onCompletion(player);
		}

	}
}

/*
 * Forwards Vitamio MediaPlayer prepared events to the owning PlayerWrapper's current prepared
 * listener, skipping them while none is set.
 */
package com.syrania.videoplayer.video;

import io.vov.vitamio.MediaPlayer;

class VitamioPreparedForwarder implements MediaPlayer.OnPreparedListener {
	final PlayerWrapper owner;

	VitamioPreparedForwarder(PlayerWrapper wrapper) {
		this.owner = wrapper;
	}

	public void onPrepared(MediaPlayer player) {
		if (this.owner.preparedListener != null) {
			this.owner.preparedListener.onPrepared(player);
		}

	}
}

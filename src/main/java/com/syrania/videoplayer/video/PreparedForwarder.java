/*
 * Forwards Android MediaPlayer prepared events to the owning PlayerWrapper's current prepared
 * listener, skipping them while none is set.
 */
package com.syrania.videoplayer.video;

import android.media.MediaPlayer;

class PreparedForwarder implements MediaPlayer.OnPreparedListener{
	final PlayerWrapper owner;
	PreparedForwarder(PlayerWrapper wrapper){
		this.owner = wrapper;
	}

	public void onPrepared(MediaPlayer player) {
		if (this.owner.preparedListener != null) {
			this.owner.preparedListener.onPrepared(player);
		}

	}
}

/*
 * Forwards Android MediaPlayer info events to the owning PlayerWrapper's current info listener,
 * returning its result, or false when none is set.
 */
package com.syrania.videoplayer.video;

import android.media.MediaPlayer;

class OnInfoForwarder implements MediaPlayer.OnInfoListener {
	final PlayerWrapper owner;

	OnInfoForwarder(PlayerWrapper wrapper) {
		this.owner = wrapper;
	}

	public boolean onInfo(MediaPlayer player, int what, int extra) {
		return this.owner.infoListener != null ? this.owner.infoListener
				.onInfo(player, what, extra) : false;
	}
}

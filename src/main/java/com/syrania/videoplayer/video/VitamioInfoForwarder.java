/*
 * Forwards Vitamio MediaPlayer info events to the owning PlayerWrapper's current info listener,
 * returning its result, or false when unset.
 */
package com.syrania.videoplayer.video;

import io.vov.vitamio.MediaPlayer;

class VitamioInfoForwarder implements MediaPlayer.OnInfoListener {
	final PlayerWrapper owner;

	VitamioInfoForwarder(PlayerWrapper wrapper) {
		this.owner = wrapper;
	}

	public boolean onInfo(MediaPlayer player, int what, int extra) {
		return this.owner.infoListener != null ? this.owner.infoListener
				.onInfo(player, what, extra) : false;
	}
}

/*
 * Receives AdManager callbacks for PlayingAdAdapter: a successful view result replaces the
 * adapter's cache with a newly timed CachedAd, and a click dismisses the ad.
 */
package com.syrania.videoplayer.video;

import android.view.View;

import com.syrania.videoplayer.ad.AdCallback;
import com.syrania.videoplayer.ad.AdData;
import com.syrania.videoplayer.util.Logger;

class PlayingAdListener implements AdCallback {
	final PlayingAdAdapter adapter;

	PlayingAdListener(PlayingAdAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onAdReady(boolean success, AdData data, View view) {
		if (!success || data == null && view == null) {
			Logger.debug("PlayingAdAdapter", "ad laod fial");
			return;
		}

		if (data != null) {
			// ad data results are not supported here, so the cache stays as it is
			return;
		}
		if (view != null) {
			this.adapter.cachedAd = new PlayingAdAdapter.CachedAd();
			this.adapter.cachedAd.cacheView(view);
		}

	}

	@Override
	public void onAdClicked() {
		// Code 0 makes the adapter remove the shown fragment before it reloads.
		this.adapter.onAdDismissed(0);
	}
}

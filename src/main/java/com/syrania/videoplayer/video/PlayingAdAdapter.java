/*
 * Loads, caches and shows a pause-banner ad for the video player activity. loadAd asks AdManager
 * for one only when that ad type is enabled and the network is connected, and the
 * PlayingAdListener callback stores a returned ad view in cachedAd. showAd opens a
 * PlayingAdFragment from a fresh cache, or drops an expired cache and starts a new load. A
 * dismissal removes the fragment, clears the cache and loads the next ad.
 */
package com.syrania.videoplayer.video;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.syrania.videoplayer.activity.VideoPlayerActivity;
import com.syrania.videoplayer.ad.AdConfig;
import com.syrania.videoplayer.ad.AdManager;
import com.syrania.videoplayer.fragment.PlayingAdFragment;
import com.syrania.videoplayer.util.DeviceUtils;
import com.syrania.videoplayer.util.Logger;

public class PlayingAdAdapter {
	private AdConfig.AdType adType = AdConfig.AdType.PAUSE_BANNER;
	private VideoPlayerActivity activity;
	private PlayingAdFragment adFragment;
	/**
	 * Set by PlayingAdListener when an ad view arrives; null means nothing is cached.
	 */
	CachedAd cachedAd;

	public PlayingAdAdapter(VideoPlayerActivity activity) {
		this.activity = activity;
	}

	public void loadAd() {
		boolean isNetWorkConnected = DeviceUtils
				.isNetworkConnected(this.activity);
		boolean isAdEnabled = AdConfig.getInstance().isAdEnabled(this.adType);
		Logger.debug("PlayingAdAdapter",
				"ad load..:" + this.adType);
		if (isAdEnabled && isNetWorkConnected) {
			Logger.debug("PlayingAdAdapter",
					"exe do ad load..:" + this.adType);
			AdManager.getInstance().loadAd(this.adType,
					new PlayingAdListener(this), this.activity);
			return;
		}
		Logger.debug("PlayingAdAdapter",
				"home ad no load..:" + this.adType);
	}

	/**
	 * Clears any cached content before telling AdManager to release this ad type.
	 */
	public void releaseAd() {
		if (this.cachedAd != null) {
			this.cachedAd.clear();
			this.cachedAd = null;
		}

		AdManager.getInstance().release(this.adType);
	}

	public void showAd() {
		if (this.cachedAd != null && this.cachedAd.isReady()) {
			this.adFragment = PlayingAdFragment.start(this.activity, null,
					this.cachedAd.thumbnail, this.cachedAd.image,
					this.cachedAd.view, this.adType);
		} else if (this.cachedAd != null && this.cachedAd.isExpired()) {
			this.cachedAd.clear();
			this.cachedAd = null;
			this.loadAd();
		}
	}

	public boolean handleBackPress() {
		// Returns false when no ad fragment is showing, leaving the back press to the caller.
		return this.adFragment != null ? this.adFragment.onBackPressed()
				: false;
	}

	public void onAdDismissed(int code) {
		FragmentTransaction transaction;
		// Only code 0 removes the shown fragment; every code clears the cache and triggers a new
		// load.
		if (code == 0 && this.adFragment != null) {
			transaction = this.activity.getSupportFragmentManager()
					.beginTransaction().remove(this.adFragment);

			try {
				// A failed commit, such as one after the activity's state is saved, is ignored,
				// and the fragment reference is dropped either way.
				transaction.commit();
			} catch (Exception exception) {
			}

			this.adFragment = null;
		}

		if (this.cachedAd != null) {
			this.cachedAd.clear();
			this.cachedAd = null;
		}
		this.loadAd();
	}

	/**
	 * A cacheTime of -1 marks an empty cache; cacheView sets it from elapsedRealtime.
	 */
	static class CachedAd {
		private long cacheTime;
		public Bitmap image;
		public Bitmap thumbnail;
		public View view;

		CachedAd() {
			this.cacheTime = -1L;
		}

		public void cacheView(View view) {
			this.view = view;
			this.cacheTime = SystemClock.elapsedRealtime();
		}

		public boolean isReady() {
			// Ready requires a set time, an age of at most 1,800,000 ms (30 minutes), and an image
			// or a view.
			return this.cacheTime > 0L && !this.isExpired()
					&& (this.image != null || this.view != null);
		}

		public boolean isExpired() {
			return SystemClock.elapsedRealtime() - this.cacheTime > 1800000L;
		}

		public void clear() {
			this.image = null;
			this.thumbnail = null;
			this.cacheTime = -1L;
			this.view = null;
		}
	}

}

/*
 * Forwards AdMob load events to the AdmobNativeAd that created it. A failed load clears its
 * loading flag. When a listener is attached, it also calls AdManager.shouldShow with 1 and reports
 * onAdReady(false, null, null). An opened ad is reported as a click.
 */
package com.syrania.videoplayer.ad;

import com.syrania.videoplayer.util.Logger;
import com.google.android.gms.ads.AdListener;

class AdmobAdListener extends AdListener {
    final AdmobNativeAd adHolder;

    AdmobAdListener(AdmobNativeAd admobNativeAd) {
        this.adHolder = admobNativeAd;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        this.adHolder.isLoading = false;
        if (this.adHolder.listener != null) {
            AdManager.getInstance().shouldShow(this.adHolder.adType, this.adHolder.listener, 1);
            this.adHolder.listener.onAdReady(false, null, null);
        }
        Logger.debug("AdmobNativeAd", "failed: " + errorCode);
    }

    @Override
    public void onAdOpened() {
        if (this.adHolder.listener != null) {
            this.adHolder.listener.onAdClicked();
        }
    }
}

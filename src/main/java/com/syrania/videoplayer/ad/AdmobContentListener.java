package com.syrania.videoplayer.ad;

import com.syrania.videoplayer.util.Logger;
import com.google.android.gms.ads.formats.NativeContentAd;

class AdmobContentListener implements NativeContentAd.OnContentAdLoadedListener {
    final AdmobNativeAd adHolder;

    AdmobContentListener(AdmobNativeAd admobNativeAd) {
        this.adHolder = admobNativeAd;
    }

    @Override
    public void onContentAdLoaded(NativeContentAd nativeContentAd) {
        this.adHolder.isLoading = false;
        if (this.adHolder.listener != null) {
            if (this.adHolder.adType == AdConfig.AdType.PAUSE_BANNER) {
                this.adHolder.nativeAdView = this.adHolder.createPauseContentView(nativeContentAd);
            } else if (this.adHolder.adType == AdConfig.AdType.CHARGE_BANNER) {
                this.adHolder.nativeAdView = this.adHolder.createChargeContentView(nativeContentAd);
            } else if (this.adHolder.adType == AdConfig.AdType.HOME_BANNER) {
                this.adHolder.nativeAdView = this.adHolder.createHomeContentView(nativeContentAd);
            }
            Logger.debug("AdmobNativeAd", "loaded: content " + this.adHolder.adType);
        }
    }
}

/*
 * Receives a loaded content native ad for an AdmobNativeAd and clears its loading flag. Only while
 * a listener is attached does it keep the ad and build a view for it. The layout follows the slot:
 * the pause banner gets the play view, the charge banner the charge view and the home banner the
 * dialog view. Other slots keep the previous nativeAdView, and the attached listener is not called
 * here.
 */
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
            this.adHolder.nativeAd = nativeContentAd;
            if (this.adHolder.adType == AdConfig.AdType.PAUSE_BANNER) {
                this.adHolder.nativeAdView = this.adHolder.inflatePlayContentView(nativeContentAd);
            } else if (this.adHolder.adType == AdConfig.AdType.CHARGE_BANNER) {
                this.adHolder.nativeAdView = this.adHolder.inflateChargeContentView(nativeContentAd);
            } else if (this.adHolder.adType == AdConfig.AdType.HOME_BANNER) {
                this.adHolder.nativeAdView = this.adHolder.inflateDialogContentView(nativeContentAd);
            }
            Logger.debug("AdmobNativeAd", "loaded: content " + this.adHolder.adType);
        }
    }
}

/*
 * Receives a loaded app-install native ad for an AdmobNativeAd and clears its loading flag. Only
 * while a listener is attached does it keep the ad and build a view for it. The layout follows the
 * slot: the pause banner gets the play view, the charge banner the charge view and the home banner
 * the dialog view. Any other slot keeps the previous nativeAdView, and the attached listener is
 * not called here.
 */
package com.syrania.videoplayer.ad;

import com.syrania.videoplayer.util.Logger;
import com.google.android.gms.ads.formats.NativeAppInstallAd;

class AdmobAppInstallListener implements NativeAppInstallAd.OnAppInstallAdLoadedListener {
    final AdmobNativeAd adHolder;

    AdmobAppInstallListener(AdmobNativeAd admobNativeAd) {
        this.adHolder = admobNativeAd;
    }

    @Override
    public void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd) {
        this.adHolder.isLoading = false;
        if (this.adHolder.listener != null) {
            this.adHolder.nativeAd = nativeAppInstallAd;
            if (this.adHolder.adType == AdConfig.AdType.PAUSE_BANNER) {
                this.adHolder.nativeAdView = this.adHolder.inflatePlayInstallView(nativeAppInstallAd);
            } else if (this.adHolder.adType == AdConfig.AdType.CHARGE_BANNER) {
                this.adHolder.nativeAdView = this.adHolder.inflateChargeInstallView(nativeAppInstallAd);
            } else if (this.adHolder.adType == AdConfig.AdType.HOME_BANNER) {
                this.adHolder.nativeAdView = this.adHolder.inflateDialogInstallView(nativeAppInstallAd);
            }
            Logger.debug("AdmobNativeAd", "loaded: install " + this.adHolder.adType);
        }
    }
}

/*
 * Ad callback for a ChargeAd. A successful result with ad data goes to loadIconAndBanner. A result
 * with only a view is attached on the main thread by AdViewAttachTask. A click calls
 * displayDefaultAd(false) and then loadAd, as long as the native container exists.
 */
package com.syrania.videoplayer.battery.view;

import android.view.View;

import com.syrania.videoplayer.AppExecutor;
import com.syrania.videoplayer.ad.AdCallback;
import com.syrania.videoplayer.ad.AdData;
import com.syrania.videoplayer.util.Logger;

class ChargeAdListener implements AdCallback {
    final ChargeAd chargeAd;

    ChargeAdListener(ChargeAd chargeAd) {
        this.chargeAd = chargeAd;
    }

    @Override
    public void onAdReady(boolean isSuccess, AdData adData, View adView) {
           // A failure, or a success that has neither data nor a view, is only logged.
           if (!isSuccess || (adData == null && adView == null)) {
               Logger.debug("ChargeAd", "ad laod fial");
           }else{
               // When both data and a view arrive, the data wins and the view is dropped.
               if(adData != null){
                   this.chargeAd.loadIconAndBanner(adData);
               } else if(adView != null) {
                   // Changes to the view hierarchy are posted to the main thread through
                   // AppExecutor instead of being done inside the callback.
                   AppExecutor.runOnMainThread(new AdViewAttachTask(this,adView));
               }
           }

    }

    @Override
    public void onAdClicked() {

        if(this.chargeAd.mNativeAdContainer != null) {
            this.chargeAd.displayDefaultAd(false);
            this.chargeAd.loadAd();
        }
    }
}

/*
 * Runnable that puts a loaded bitmap into the ChargeAd's ad image view, shows the native ad
 * container and passes that container to AdManager.bindView for the ChargeAd's ad type; when the
 * image view is null it does nothing.
 */
package com.syrania.videoplayer.battery.view;

import android.graphics.Bitmap;
import android.view.View;

import com.syrania.videoplayer.ad.AdManager;

class AdImageUpdateTask implements Runnable {

    final ChargeAd chargeAd;

    final Bitmap image;

    AdImageUpdateTask(ChargeAd chargeAd,Bitmap image) {
        this.chargeAd = chargeAd;
        this.image = image;
    }
    public void run() {
        if(this.chargeAd.mAdImage != null) {
            this.chargeAd.mNativeAdContainer.setVisibility(View.VISIBLE);
            // Any earlier click listener on the container is removed before AdManager binds it.
            this.chargeAd.mNativeAdContainer.setOnClickListener(null);
            this.chargeAd.mAdImage.setImageBitmap(this.image);
            AdManager.getInstance().bindView(this.chargeAd.mAdType, this.chargeAd.mNativeAdContainer);
        }
    }
}

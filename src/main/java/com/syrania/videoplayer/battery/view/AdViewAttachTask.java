/*
 * Runnable that swaps the ChargeAd's ad area over to a ready-made ad view: the view replaces
 * whatever the ad container held, that container is shown and the native ad container is hidden.
 */
package com.syrania.videoplayer.battery.view;

import android.view.View;

class AdViewAttachTask implements Runnable {
    final ChargeAdListener listener;

    final View adView;

    AdViewAttachTask(ChargeAdListener listener,View adView) {
        this.listener = listener;
        this.adView = adView;
    }

    public void run() {
        // Any throwable, such as from a null container, is swallowed, so the task never throws.
        try {
            this.listener.chargeAd.mAdmobContainer.removeAllViews();
            this.listener.chargeAd.mAdmobContainer.addView(this.adView);
            this.listener.chargeAd.mAdmobContainer.setVisibility(View.VISIBLE);
            this.listener.chargeAd.mNativeAdContainer.setVisibility(View.INVISIBLE);
        } catch (Throwable ignored) {
        }
    }
}

/*
 * Base for one ad slot: holds its type, unit id and callback; clear() drops the callback.
 */
package com.syrania.videoplayer.ad;

public abstract class AdBase {
    protected Object adUnitId;
    protected AdConfig.AdType adType;
    protected AdCallback listener;

    protected AdBase(AdConfig.AdType adType) {
        this.adType = adType;
        // Called before subclass fields are initialised, so implementations may rely only on
        // static state.
        adUnitId = getAdUnitId(adType);
    }

    public void clear() {
        listener = null;
    }

    protected abstract Object getAdUnitId(AdConfig.AdType adType);

    protected abstract void loadAd(boolean ignoreCache);

}

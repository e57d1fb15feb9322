/*
 * Rations one app-wide interstitial: preload() requests a new ad when none is ready or the last
 * load is over 40 minutes old, and tryShow() shows a loaded ad at most every 5 minutes, then
 * replaces it. As its own listener, it clears the loading flag on each load result.
 */
package com.syrania.videoplayer.ad;

import android.app.Application;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class InterstitialAdManager extends AdListener {

    /**
     * Blocks both tryShow and preload until onAdLoaded or onAdFailedToLoad resets it.
     */
    private boolean isLoading = false;
    /**
     * Null until createInterstitial runs; the first tryShow or preload creates it, since
     * lastLoadTime starts at 0 and the age check passes.
     */
    private InterstitialAd interstitialAd;
    private static InterstitialAdManager instance;
    private Application application;

    public static synchronized InterstitialAdManager getInstance(Application application) {
        if (instance == null) {
            instance = new InterstitialAdManager(application);
        }
        return instance;
    }

    private InterstitialAdManager(Application application) {
        this.application = application;
    }

    private void createInterstitial() {
        interstitialAd = new InterstitialAd(application);
        interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        interstitialAd.setAdListener(this);
    }

    private long lastLoadTime;
    private long lastShowTime;

    private void requestAd() {
        // If loadAd throws, a new instance is created but no request is sent and isLoading stays
        // false.
        try {
            interstitialAd.loadAd(new AdRequest.Builder().build());
            isLoading = true;
        } catch (Throwable ignored) {
            createInterstitial();
        }
    }

    public boolean tryShow() {
        if (isLoading) {
            return false;
        } else {
            boolean retval = false;
            long now = System.currentTimeMillis();
            // Show at most once every 5 minutes; a loaded ad is reloaded after 40 minutes.
            if (now - lastShowTime < 1000 * 60 * 5) {
                return false;
            }
            // 4/6 of an hour is 2,400,000 ms; e.g. an ad loaded at minute 0 is shown at minute 30,
            // but at minute 45 a new request is sent instead and false is returned.
            if (now - lastLoadTime > 1000 * 60 * 60 * 4 / 6) {
                createInterstitial();
                requestAd();
            } else if (interstitialAd.isLoaded()) {
                interstitialAd.show();
                retval = true;
                lastShowTime = now;
                // The replacement is not requested here; a later preload or tryShow sees it
                // unloaded and requests it.
                createInterstitial(); // Create a new ad.
            } else { // Unable to show the last ad, request a new one.
                createInterstitial();
                requestAd();
            }
            return retval;
        }
    }

    @Override
    public void onAdLoaded() {
        isLoading = false;
        // Stamped only on success, so failed loads leave the age check on the previous load.
        lastLoadTime = System.currentTimeMillis();
    }

    @Override
    public void onAdOpened() {
    }

    @Override
    public void onAdClosed() {
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        isLoading = false;
    }

    @Override
    public void onAdLeftApplication() {
    }

    public void preload() {
        if (isLoading) {
            return;
        }
        long now = System.currentTimeMillis();
        if (now - lastLoadTime > 1000 * 60 * 60 * 4 / 6) {
            createInterstitial();
            requestAd();
        } else if (!interstitialAd.isLoaded()) {
            createInterstitial();
            requestAd();
        }
    }
}

/*
 * Process-wide registry that keeps one native ad holder per ad type, creating it on first load and
 * reusing it later.
 */
package com.syrania.videoplayer.ad;

import android.app.Activity;
import android.view.View;

import java.util.HashMap;

public class AdManager {

    private HashMap<AdConfig.AdType, AdBase> holders;

    private static AdManager instance;

    private AdManager() {
        holders = new HashMap<>();
    }

    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public synchronized void reset() {
    }

    public synchronized void loadAd(AdConfig.AdType adType, AdCallback listener, Activity activity) {


        AdBase holder = holders.get(adType);
        if (holder == null) {
            // Every type is served by the AdMob native implementation.
            holder = new AdmobNativeAd(adType);
            holders.put(adType, holder);
        }
        // Replaces any earlier callback, so only the latest caller for this type is notified.
        holder.listener = listener;
        holder.loadAd(false);
    }

    public void bindView(AdConfig.AdType adType, View container) {
    }

    /*由外部调用，释放该广告*/
    public void release(AdConfig.AdType adType) {
        // The holder stays in the map, so a later loadAd reuses it with a fresh callback.
        AdBase holder = holders.get(adType);
        if (holder != null) {
            holder.clear();
        }
    }

    protected boolean shouldShow(AdConfig.AdType adType, AdCallback listener, int itemCount) {
        return false;
    }

}

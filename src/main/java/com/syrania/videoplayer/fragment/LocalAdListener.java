package com.syrania.videoplayer.fragment;

import android.view.View;

import com.syrania.videoplayer.ad.AdCallback;
import com.syrania.videoplayer.ad.AdData;
import com.syrania.videoplayer.util.Logger;

class LocalAdListener implements AdCallback {
    final LocalFragment fragment;

    LocalAdListener(LocalFragment localFragment) {
        fragment = localFragment;
    }

    @Override
    public void onAdReady(boolean success, AdData adData, View adView) {
        // Only a load that succeeded with data enters this branch; anything else just logs.
        if (success && adData != null) {
            // The ad becomes the list's header row.
            fragment.adapter.setHeader(new LocalFragment.HeaderItem());
            return;
        }
        Logger.debug("LocalFragment", "ad laod fial");
    }

    @Override
    public void onAdClicked() {
        // after user click the ad, remove the ad from adapter
        fragment.adapter.removeHeader();
    }
}

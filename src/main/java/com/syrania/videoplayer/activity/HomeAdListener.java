/*
 * Sorts each ad result for the home screen into one of three paths. A disabled result, or one with
 * neither data nor view, marks the ad as not loaded. Ad data goes to HomeActivity.onAdDataLoaded
 * and then onSearchDismissed. A bare view is posted to the main thread in an AdViewRunnable. A
 * click on the ad hides it.
 */
package com.syrania.videoplayer.activity;

import android.view.View;

import com.syrania.videoplayer.AppExecutor;
import com.syrania.videoplayer.ad.AdCallback;
import com.syrania.videoplayer.ad.AdData;

class HomeAdListener implements AdCallback {
    final HomeActivity activity;

    HomeAdListener(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public void onAdReady(boolean enable, AdData adData, View view) {
        if (!enable || (adData == null && view == null)) {
            this.activity.adLoaded = false;

        } else if (adData != null) {
            HomeActivity.onAdDataLoaded(this.activity);
            this.activity.onSearchDismissed();
        } else if (view != null) {
            AppExecutor.runOnMainThread(new AdViewRunnable(this, view));
        }
    }

    @Override
    public void onAdClicked() {
        activity.hideAd();
    }
}

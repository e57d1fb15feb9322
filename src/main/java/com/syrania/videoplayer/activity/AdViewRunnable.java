/*
 * Shows an ad view on the home screen. HomeAdListener posts it to the main thread when the ad
 * callback delivers a view but no ad data. It reaches the home activity's containers through the
 * listener it holds.
 */
package com.syrania.videoplayer.activity;

import android.view.View;

import com.talpa.videoplayer.R;

class AdViewRunnable implements Runnable {
    final HomeAdListener adListener;
    final View adView;

    AdViewRunnable(HomeAdListener homeAdListener, View view) {
        this.adListener = homeAdListener;
        this.adView = view;
    }

    @Override
    public void run() {
        // clearAdViews runs before the adContainer null check, so it runs even when adContainer is
        // null.
        HomeActivity.clearAdViews(this.adListener.activity);
        if (this.adListener.activity.adContainer != null) {
            try {
                // The container is emptied before adding, so this ad view is its only child.
                this.adListener.activity.adDialogContainer.removeAllViews();
                this.adListener.activity.adDialogContainer.addView(this.adView);
                this.adView.findViewById(R.id.admob_dialog_ad_close).setVisibility(View.GONE);
                this.adListener.activity.adContainer.setVisibility(View.VISIBLE);
                this.adListener.activity.adDialogContainer.setVisibility(View.VISIBLE);
                // INVISIBLE hides the native layout but keeps its space, unlike the GONE used for
                // the close button.
                this.adListener.activity.adNativeLayout.setVisibility(View.INVISIBLE);
            } catch (Throwable th) {
            }
        }
    }
}

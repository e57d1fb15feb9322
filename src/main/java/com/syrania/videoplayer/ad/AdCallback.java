/*
 * Receives a loaded ad's outcome and view, and ad clicks.
 */
package com.syrania.videoplayer.ad;

import android.view.View;

public interface AdCallback {
    void onAdReady(boolean isSuccess, AdData data, View view);

    void onAdClicked();
}

// Stand-in for the Google Mobile Ads SDK (AdRequest): it serves no ad.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public final class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    /**
     * No ad is served: the listener hears no-fill on the main thread, as the SDK answers.
     */
    static void answerNoFill(final AdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdFailedToLoad(ERROR_CODE_NO_FILL));
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}

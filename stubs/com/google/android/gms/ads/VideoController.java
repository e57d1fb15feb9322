// Stand-in for the Google Mobile Ads SDK (VideoController): no ad, so no video.
package com.google.android.gms.ads;

public final class VideoController {
    public boolean hasVideoContent() {
        return false;
    }
}

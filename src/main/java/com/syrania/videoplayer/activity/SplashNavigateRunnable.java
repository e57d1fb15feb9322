/*
 * Leaves the splash screen. It starts HomeActivity with an explicit intent, then finishes the
 * splash activity so that going back does not return to it.
 */
package com.syrania.videoplayer.activity;

import android.content.Intent;

class SplashNavigateRunnable implements Runnable {
    final SplashActivity splashActivity;

    SplashNavigateRunnable(SplashActivity splashActivity) {
        this.splashActivity = splashActivity;
    }

    @Override
    public void run() {
        Intent intent = new Intent(this.splashActivity, HomeActivity.class);
        this.splashActivity.startActivity(intent);
        this.splashActivity.finish();
    }
}

/*
 * Checks the StoragePermissions set at launch. When it is already held, or once PermissionHelper
 * reports all of it granted, onAllPermissionsGranted posts SplashNavigateRunnable after one
 * second. A denial finishes the activity.
 */
package com.syrania.videoplayer.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.syrania.videoplayer.AppExecutor;
import com.syrania.videoplayer.util.PermissionHelper;
import com.syrania.videoplayer.util.StoragePermissions;
import com.talpa.videoplayer.R;

import java.util.List;

/**
 * Launcher: makes sure storage may be read, then opens the home screen.
 */
public class SplashActivity extends BaseActivity implements PermissionHelper.PermissionCallback {
    /**
     * The request code PermissionHelper matches when the result comes back.
     */
    private static final int REQUEST_STORAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (PermissionHelper.hasPermissions(this, StoragePermissions.permissions)) {
            onAllPermissionsGranted();
        } else {
            PermissionHelper.requestPermissionsWithRationale(this, getString(R.string.home_storage_rationale),
                    REQUEST_STORAGE, StoragePermissions.permissions);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the system result to PermissionHelper, which calls back into the
        // PermissionCallback methods below.
        PermissionHelper.dispatchPermissionResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Navigation happens only in onAllPermissionsGranted, so this callback does nothing.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    /**
     * Without storage there is nothing to list, so the app closes.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        finish();
    }

    @Override
    public void onAllPermissionsGranted() {
        // Waits 1000 ms on the shared main-thread handler before moving on.
        AppExecutor.getHandler().postDelayed(new SplashNavigateRunnable(this), 1000L);
    }
}

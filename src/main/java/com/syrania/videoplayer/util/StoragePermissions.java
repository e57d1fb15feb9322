/*
 * Bundles the external-storage read and write permissions into one array for a single permission
 * request.
 */
package com.syrania.videoplayer.util;

import android.Manifest;

public class StoragePermissions {
    public static final String[] permissions = new String[] {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
}

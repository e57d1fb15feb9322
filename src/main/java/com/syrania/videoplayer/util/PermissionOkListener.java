/*
 * Positive-button handler for PermissionHelper's rationale dialog: it goes on to issue the system
 * permission request for the stored target, permissions and request code, and results then arrive
 * through the target's onRequestPermissionsResult.
 */
package com.syrania.videoplayer.util;

import android.content.DialogInterface;

final class PermissionOkListener implements DialogInterface.OnClickListener {
    final Object target;
    final String[] permissions;
    final int requestCode;

    PermissionOkListener(Object target, String[] permissions, int requestCode) {
        this.target = target;
        this.permissions = permissions;
        this.requestCode = requestCode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PermissionHelper.requestPermissions(target, permissions, requestCode);
    }
}

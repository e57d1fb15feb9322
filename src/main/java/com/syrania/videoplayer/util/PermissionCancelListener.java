/*
 * Negative-button handler for the rationale dialog that PermissionHelper shows: it reports every
 * permission from the request as denied, with the original request code, to a target implementing
 * PermissionHelper.PermissionCallback, and does nothing for any other target.
 */
package com.syrania.videoplayer.util;

import android.content.DialogInterface;

import java.util.Arrays;

final class PermissionCancelListener implements DialogInterface.OnClickListener {
    final Object target;
    final int requestCode;
    final String[] permissions;

    PermissionCancelListener(Object target, int requestCode, String[] permissions) {
        this.target = target;
        this.requestCode = requestCode;
        this.permissions = permissions;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (target instanceof PermissionHelper.PermissionCallback) {
            ((PermissionHelper.PermissionCallback) target).onPermissionsDenied(
                    requestCode,
                    Arrays.asList(permissions));
        }
    }
}

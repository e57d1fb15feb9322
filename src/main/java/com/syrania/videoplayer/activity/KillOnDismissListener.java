/*
 * Kills the app's own process when the dialog it is set on is dismissed. The settings activity
 * passed in is not stored.
 */
package com.syrania.videoplayer.activity;

import android.content.DialogInterface;

class KillOnDismissListener implements DialogInterface.OnDismissListener {
    KillOnDismissListener(SettingsActivity settingsActivity) {
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}

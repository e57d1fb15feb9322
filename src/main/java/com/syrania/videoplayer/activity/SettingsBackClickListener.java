/*
 * Closes the settings activity on a click by calling finish, returning to whatever screen lies
 * below it.
 */
package com.syrania.videoplayer.activity;

import android.view.View;

class SettingsBackClickListener implements android.view.View.OnClickListener {
    final SettingsActivity settingsActivity;

    SettingsBackClickListener(SettingsActivity settingsActivity) {
        this.settingsActivity = settingsActivity;
    }

    @Override
    public void onClick(View view) {
        this.settingsActivity.finish();
    }
}

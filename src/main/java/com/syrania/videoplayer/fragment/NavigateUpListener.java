/*
 * Handles the toolbar up arrow: an open search in the home activity is closed first; otherwise it
 * leaves the folder, shows the folder list and restores the default title. The host must be a
 * HomeActivity.
 */
package com.syrania.videoplayer.fragment;

import android.view.View;

import com.syrania.videoplayer.activity.HomeActivity;

class NavigateUpListener implements View.OnClickListener {
    final LocalFragment fragment;

    NavigateUpListener(LocalFragment localFragment) {
        fragment = localFragment;
    }

    @Override
    public void onClick(View v) {
        HomeActivity activity = (HomeActivity) fragment.getHostActivity();
        if (activity.isSearchOpen()) {
            activity.collapseSearch();
        } else {
            fragment.adapter.showFolders(fragment.directories);
            fragment.resetToolbar();
        }
    }
}

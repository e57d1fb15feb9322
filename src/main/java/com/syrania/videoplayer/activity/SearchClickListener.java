/*
 * Switches the home toolbar's navigation icon to ic_about_back when the view it is set on is
 * clicked.
 */
package com.syrania.videoplayer.activity;

import android.view.View;

import com.talpa.videoplayer.R;

class SearchClickListener implements android.view.View.OnClickListener {
    final HomeActivity activity;

    SearchClickListener(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.toolbar.setNavigationIcon(R.mipmap.ic_about_back);
    }
}

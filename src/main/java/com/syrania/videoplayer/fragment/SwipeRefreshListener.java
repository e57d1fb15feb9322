/*
 * Pull-to-refresh starts a media scan; the spinner that the gesture shows is hidden later by the
 * receiver's task or after a query result.
 */
package com.syrania.videoplayer.fragment;

import android.support.v4.widget.SwipeRefreshLayout;

class SwipeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final LocalFragment fragment;

    SwipeRefreshListener(LocalFragment localFragment) {
        fragment = localFragment;
    }

    @Override
    public void onRefresh() {
        fragment.scanMedia();
    }
}

/*
 * Posted from handleQueryResult so that the swipe-refresh spinner is hidden 500 ms after a query
 * completes.
 */
package com.syrania.videoplayer.fragment;

class DismissRefreshTask implements Runnable {
    final LocalFragment fragment;

    DismissRefreshTask(LocalFragment localFragment) {
        fragment = localFragment;
    }

    @Override
    public void run() {
        fragment.swipeRefresh.setRefreshing(false);
    }
}

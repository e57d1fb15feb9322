/*
 * onCreateView posts this with a 500 ms delay; it shows the spinner and schedules StopRefreshTask
 * to hide it 2000 ms later.
 */
package com.syrania.videoplayer.fragment;

import com.syrania.videoplayer.AppExecutor;

class StartRefreshTask implements Runnable {
    final LocalFragment fragment;

    StartRefreshTask(LocalFragment localFragment) {
        fragment = localFragment;
    }

    @Override
    public void run() {
        fragment.swipeRefresh.setRefreshing(true);
        AppExecutor.getHandler().postDelayed(new StopRefreshTask(this), 2000L);
    }
}

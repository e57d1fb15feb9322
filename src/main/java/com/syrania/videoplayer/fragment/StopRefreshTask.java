/*
 * Hides the spinner 2 seconds after StartRefreshTask showed it, without checking whether a scan is
 * still running.
 */
package com.syrania.videoplayer.fragment;

class StopRefreshTask implements Runnable {
    final StartRefreshTask refreshTask;

    StopRefreshTask(StartRefreshTask startRefreshTask) {
        refreshTask = startRefreshTask;
    }

    @Override
    public void run() {
        refreshTask.fragment.swipeRefresh.setRefreshing(false);
    }
}

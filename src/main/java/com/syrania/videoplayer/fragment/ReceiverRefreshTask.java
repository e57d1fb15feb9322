/*
 * Runs 500 ms after ScanReceiver receives the scan-finished broadcast, and hides the fragment's
 * swipe-refresh spinner.
 */
package com.syrania.videoplayer.fragment;

class ReceiverRefreshTask implements Runnable {
    final LocalFragment.ScanReceiver receiver;

    ReceiverRefreshTask(LocalFragment.ScanReceiver scanReceiver) {
        receiver = scanReceiver;
    }

    @Override
    public void run() {
        receiver.fragment.swipeRefresh.setRefreshing(false);
    }
}

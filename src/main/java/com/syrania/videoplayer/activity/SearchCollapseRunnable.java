/*
 * When run, sets the home activity's search view back to its iconified state.
 */
package com.syrania.videoplayer.activity;

class SearchCollapseRunnable implements Runnable {
    final HomeActivity activity;

    SearchCollapseRunnable(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public void run() {
        this.activity.searchView.setIconified(true);
    }
}

/*
 * When run, kills the app's own process; the activity argument is not kept.
 */
package com.syrania.videoplayer.activity;

class ProcessKillRunnable implements Runnable {
    ProcessKillRunnable(HomeActivity homeActivity) {
    }

    @Override
    public void run() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}

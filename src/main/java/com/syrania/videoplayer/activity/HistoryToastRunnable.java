/*
 * Shows the short "history cleared" toast. Its context is the settings activity, reached through
 * the ClearHistoryRunnable that posts it and that runnable's confirm listener.
 */
package com.syrania.videoplayer.activity;

import android.widget.Toast;

import com.talpa.videoplayer.R;

class HistoryToastRunnable implements Runnable {
    final ClearHistoryRunnable clearHistoryRunnable;

    HistoryToastRunnable(ClearHistoryRunnable clearHistoryRunnable) {
        this.clearHistoryRunnable = clearHistoryRunnable;
    }

    @Override
    public void run() {
        Toast.makeText(this.clearHistoryRunnable.clearHistoryListener.settingsActivity, R.string.cfg_message_history_cleared, Toast.LENGTH_SHORT).show();
    }
}

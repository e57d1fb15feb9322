/*
 * Posts a RefreshEvent with justNotify set to true, so a subscribed LocalFragment redraws its rows
 * without a new query.
 */
package com.syrania.videoplayer.fragment;

import com.syrania.videoplayer.event.RefreshEvent;

import org.greenrobot.eventbus.EventBus;

class PostEventTask implements Runnable {
    PostEventTask(SettingsFragment settingsFragment) {
    }

    @Override
    public void run() {
        RefreshEvent event = new RefreshEvent(true);
        EventBus.getDefault().post(event);
    }
}

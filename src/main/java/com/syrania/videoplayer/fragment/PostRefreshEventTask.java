/*
 * Posts a new RefreshEvent to the default EventBus each time it runs; the fragment passed to the
 * constructor is ignored.
 */
package com.syrania.videoplayer.fragment;

import com.syrania.videoplayer.event.RefreshEvent;

class PostRefreshEventTask implements Runnable {

  PostRefreshEventTask(SettingsFragment fragment)
  {
  }

  @Override
  public void run()
  {
    org.greenrobot.eventbus.EventBus.getDefault().post(new RefreshEvent());
  }
}

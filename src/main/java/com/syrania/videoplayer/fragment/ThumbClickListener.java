/*
 * Starts multi-select from a tap on a thumbnail. When the fragment has a host activity and no
 * action mode is running, it selects this video and then starts action mode. Otherwise the tap
 * does nothing.
 */
package com.syrania.videoplayer.fragment;

import android.view.View;

import com.syrania.videoplayer.info.LocalVideo;

class ThumbClickListener implements View.OnClickListener {
    final VideoListAdapter adapter;
    final LocalVideo video;

    ThumbClickListener(VideoListAdapter videoListAdapter, LocalVideo video) {
        this.adapter = videoListAdapter;
        this.video = video;
    }

    @Override
    public void onClick(View view) {
        if (adapter.fragment.getHostActivity() != null && !adapter.fragment.inActionMode()) {
            adapter.fragment.selectVideo(video);
            adapter.fragment.startSupportActionMode();
        }

    }
}

/*
 * Starts multi-select from a long press on a video row. With a host activity present and no action
 * mode running, it selects the video, starts action mode and returns true to consume the press.
 * Otherwise it returns false and leaves the press unconsumed.
 */
package com.syrania.videoplayer.fragment;

import android.view.View;

import com.syrania.videoplayer.info.LocalVideo;

class VideoLongClickListener
        implements android.view.View.OnLongClickListener
{

    final VideoListAdapter adapter;
    final LocalVideo video;
    VideoLongClickListener(VideoListAdapter videoListAdapter, LocalVideo video)
    {
        adapter = videoListAdapter;
        this.video = video;
    }

    @Override
    public boolean onLongClick(View view)
    {
        if (adapter.fragment.getHostActivity() == null || adapter.fragment.inActionMode())
        {
            return false;
        } else
            {
                adapter.fragment.selectVideo(video);
                adapter.fragment.startSupportActionMode();
                return true;
            }
    }
}

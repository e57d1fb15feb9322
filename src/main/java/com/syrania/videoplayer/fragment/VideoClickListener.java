/*
 * Handles a tap on a video row. In action mode the tap toggles the video's selection, keeps the
 * row's checkbox in step and refreshes the action mode. Otherwise it builds a playlist from every
 * non-header item and starts playback at the tapped video's index in that list.
 */
package com.syrania.videoplayer.fragment;

import android.view.View;

import com.syrania.videoplayer.info.LocalVideo;
import com.syrania.videoplayer.info.MediaItem;

import java.util.ArrayList;

class VideoClickListener
        implements android.view.View.OnClickListener
{

    final VideoListAdapter adapter;
    private final LocalVideo video;
    private final VideoListAdapter.VideoViewHolder holder;
    /**
     * The adapter position captured when the row was bound; it counts a header at index 0 if one
     * is present.
     */
    private final int position;
    VideoClickListener(VideoListAdapter videoListAdapter, LocalVideo video, VideoListAdapter.VideoViewHolder holder, int position)
    {
        this.adapter = videoListAdapter;
        this.video = video;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view)
    {
        if (adapter.fragment.inActionMode())
        {
            if (adapter.fragment.containsSelected(video))
            {
                adapter.fragment.deselectVideo(video);
                holder.checkBox.setChecked(false);
            } else
                {
                    adapter.fragment.selectVideo(video);
                    holder.checkBox.setChecked(true);
                }
            adapter.fragment.updateActionMode();
        } else
            {
                MediaItem mediaItem = adapter.getItem(0);
                // Example: with a header at 0, a tap on position 3 starts the playlist at index 2,
                // the same video once the header is dropped.
                int pos = position;
                // the header row is not part of the playlist
                if ((mediaItem instanceof LocalFragment.HeaderItem) && pos > 0)
                {
                    pos--;
                }
                ArrayList<LocalVideo> localVideos = new ArrayList<>();
                // Every non-header item is cast to LocalVideo, so this path relies on the adapter
                // being in video mode, where no folder rows exist.
                for(Object videoItem : adapter.items) {
                    if (!(videoItem instanceof LocalFragment.HeaderItem)) {
                        localVideos.add((LocalVideo) videoItem);
                    }
                }

                adapter.fragment.startPlayVideo(localVideos, pos);
            }
    }
}

/*
 * Opens a folder row. The same adapter switches to video mode and lists the folder's videos, and
 * only then is the fragment told which folder was entered.
 */
package com.syrania.videoplayer.fragment;

import android.view.View;

import com.syrania.videoplayer.info.VideoFolder;

class DirectoryClickListener
        implements android.view.View.OnClickListener
{

    final VideoListAdapter adapter;
    final VideoFolder item;
    DirectoryClickListener(VideoListAdapter videoListAdapter, VideoFolder videoFolder)
    {
        adapter = videoListAdapter;
        item = videoFolder;
    }

    @Override
    public void onClick(View view)
    {
        adapter.showVideos(item.videos);
        adapter.fragment.onEnterDirectory(item);
    }
}

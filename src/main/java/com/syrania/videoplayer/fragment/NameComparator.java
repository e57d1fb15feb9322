package com.syrania.videoplayer.fragment;

import com.syrania.videoplayer.info.MediaItem;

import java.util.Comparator;

/**
 * Raw comparator used to sort folders. Both arguments must be MediaItems with a non-null name.
 */
class NameComparator
        implements Comparator
{

    /**
     * The adapter argument is not kept.
     */
    NameComparator(VideoListAdapter videoListAdapter)
    {
    }

    @Override
    public int compare(Object obj, Object obj1)
    {
        MediaItem mediaItem = (MediaItem)obj;
        MediaItem mediaItem1 = (MediaItem)obj1;
        // A case-sensitive String order, so "Zoo" sorts before "apple".
        return mediaItem.name.compareTo(mediaItem1.name);
    }
}

/*
 * Orders media items by name using String.compareTo, so uppercase sorts before lowercase, for
 * example "Zoo" before "apple"; non-MediaItem arguments throw ClassCastException.
 */
package com.syrania.videoplayer.fragment;

import com.syrania.videoplayer.info.MediaItem;

import java.util.Comparator;

class NameComparator
        implements Comparator
{

    NameComparator(VideoListAdapter videoListAdapter)
    {
    }

    @Override
    public int compare(Object lhs, Object rhs)
    {
        MediaItem first = (MediaItem)lhs;
        MediaItem second = (MediaItem)rhs;
        return first.name.compareTo(second.name);
    }
}

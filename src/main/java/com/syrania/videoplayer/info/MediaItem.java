package com.syrania.videoplayer.info;

/**
 * An entry of the home list: a folder, a video or the header row.
 */
public class MediaItem {
    public String name;
    public String path;
    public VideoFolder folder;
}

package com.syrania.videoplayer.info;

import java.util.ArrayList;
import java.util.List;

/**
 * A folder holding videos; videos holds its LocalVideos.
 */
public class VideoFolder extends MediaItem {
    public List videos = new ArrayList();
}

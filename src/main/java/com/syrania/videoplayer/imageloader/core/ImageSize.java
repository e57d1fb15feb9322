package com.syrania.videoplayer.imageloader.core;

/**
 * The size, in pixels, an image is scaled to before it is cached and shown.
 */
public class ImageSize {
    public final int width;
    public final int height;

    public ImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}

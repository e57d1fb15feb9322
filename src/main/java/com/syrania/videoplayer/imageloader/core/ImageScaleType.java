package com.syrania.videoplayer.imageloader.core;

/**
 * How a taken image is fitted to the requested size.
 */
public enum ImageScaleType {
    /** Stretched to exactly the requested width and height. */
    EXACTLY_STRETCHED
}

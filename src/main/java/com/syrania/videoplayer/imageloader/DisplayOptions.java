/*
 * Holds the settings ImageLoader reads on each displayImage call, fixed once built.
 * DisplayOptionsBuilder collects the values through chained setters, and build copies them into
 * final fields, so changing the builder afterwards leaves options already built untouched. Fields
 * never set keep Java defaults (0, false, null), so both caches stay off unless asked for.
 */
package com.syrania.videoplayer.imageloader;

import android.graphics.Bitmap;

import com.syrania.videoplayer.imageloader.core.FadeInBitmapDisplayer;
import com.syrania.videoplayer.imageloader.core.ImageScaleType;

/**
 * How ImageLoader.displayImage shows an image: the placeholder drawables, the caches it uses and
 * the form of the bitmap. Built with DisplayOptionsBuilder.
 */
public class DisplayOptions {
    /**
     * Resource id shown while loading; 0 means none, and then resetViewBeforeLoading decides
     * whether the view is cleared instead.
     */
    final int imageOnLoading;
    final int imageForEmptyUri;
    final int imageOnFail;
    final boolean resetViewBeforeLoading;
    final boolean cacheInMemory;
    final boolean cacheOnDisk;
    /**
     * Null makes ShowTask set the bitmap directly, with no fade.
     */
    final FadeInBitmapDisplayer displayer;
    /**
     * Null decodes disk hits with the decoder's default config and stretches into ARGB_8888.
     */
    final Bitmap.Config bitmapConfig;
    /**
     * Only EXACTLY_STRETCHED changes anything; null keeps the frame at its own size.
     */
    final ImageScaleType imageScaleType;

    /**
     * The constructor is private, so build is the only way to get an instance.
     */
    private DisplayOptions(DisplayOptionsBuilder builder) {
        imageOnLoading = builder.imageOnLoading;
        imageForEmptyUri = builder.imageForEmptyUri;
        imageOnFail = builder.imageOnFail;
        resetViewBeforeLoading = builder.resetViewBeforeLoading;
        cacheInMemory = builder.cacheInMemory;
        cacheOnDisk = builder.cacheOnDisk;
        displayer = builder.displayer;
        bitmapConfig = builder.bitmapConfig;
        imageScaleType = builder.imageScaleType;
    }

    public static class DisplayOptionsBuilder {
        private int imageOnLoading;
        private int imageForEmptyUri;
        private int imageOnFail;
        private boolean resetViewBeforeLoading;
        private boolean cacheInMemory;
        private boolean cacheOnDisk;
        private FadeInBitmapDisplayer displayer;
        private Bitmap.Config bitmapConfig;
        private ImageScaleType imageScaleType;

        /**
         * Each setter returns the builder for chaining; calling one twice keeps the last value.
         */
        public DisplayOptionsBuilder showImageOnLoading(int resId) {
            imageOnLoading = resId;
            return this;
        }

        public DisplayOptionsBuilder showImageForEmptyUri(int resId) {
            imageForEmptyUri = resId;
            return this;
        }

        public DisplayOptionsBuilder showImageOnFail(int resId) {
            imageOnFail = resId;
            return this;
        }

        /** Clears the view before loading when no loading image is set. */
        public DisplayOptionsBuilder resetViewBeforeLoading(boolean reset) {
            resetViewBeforeLoading = reset;
            return this;
        }

        public DisplayOptionsBuilder cacheInMemory(boolean cache) {
            cacheInMemory = cache;
            return this;
        }

        public DisplayOptionsBuilder cacheOnDisk(boolean cache) {
            cacheOnDisk = cache;
            return this;
        }

        /** Video frames carry no EXIF orientation, so this changes nothing for them. */
        public DisplayOptionsBuilder considerExifParams(boolean consider) {
            return this;
        }

        public DisplayOptionsBuilder displayer(FadeInBitmapDisplayer displayer) {
            this.displayer = displayer;
            return this;
        }

        public DisplayOptionsBuilder bitmapConfig(Bitmap.Config config) {
            bitmapConfig = config;
            return this;
        }

        public DisplayOptionsBuilder imageScaleType(ImageScaleType scaleType) {
            imageScaleType = scaleType;
            return this;
        }

        public DisplayOptions build() {
            return new DisplayOptions(this);
        }
    }
}

package com.syrania.videoplayer.imageloader.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Takes the bitmaps the loader shows: a frame of a video file, or a picture at an http(s) URL.
 */
public class ImageDownloader {
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * The kinds of URI the loader reads; wrap turns a path into such a URI, crop takes it back.
     */
    public enum Scheme {
        VIDEOFILE("videofile");

        private final String prefix;

        Scheme(String scheme) {
            prefix = scheme + "://";
        }

        public String wrap(String path) {
            return prefix + path;
        }

        public String crop(String uri) {
            return uri.substring(prefix.length());
        }
    }

    /**
     * A frame of the video a VIDEOFILE URI names, or null when the file can't be read.
     */
    public static Bitmap getVideoFrame(String uri) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(Scheme.VIDEOFILE.crop(uri));
            // -1: whichever frame the decoder finds representative.
            return retriever.getFrameAtTime(-1);
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * The picture at an http(s) URL, or null. Blocks, so it is called off the main thread.
     */
    public static Bitmap getNetworkImage(String url) {
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            return response.isSuccessful() ? BitmapFactory.decodeStream(response.body().byteStream()) : null;
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
    }
}

package com.syrania.videoplayer.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.LruCache;
import android.widget.ImageView;

import com.syrania.videoplayer.AppExecutor;
import com.syrania.videoplayer.PlayerApp;
import com.syrania.videoplayer.imageloader.core.ImageSize;
import com.syrania.videoplayer.imageloader.core.ImageDownloader;
import com.syrania.videoplayer.imageloader.core.ImageScaleType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

/**
 * Shows video thumbnails in ImageViews, taken off the main thread and kept in a memory cache and
 * in a disk cache under the app's cache dir; also fetches pictures by URL.
 */
public class ImageLoader {
    private static ImageLoader instance;

    private final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    /** The cache key each ImageView waits for, so a recycled row only takes its own picture. Main thread only. */
    private final Map<ImageView, String> pending = new WeakHashMap<>();

    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    /**
     * Shows the loading image, then the frame the URI names scaled to the size, or the fail image.
     * Called on the main thread.
     */
    public void displayImage(String uri, ImageView imageView, DisplayOptions options, ImageSize size) {
        if (uri == null || uri.isEmpty()) {
            pending.remove(imageView);
            imageView.setImageResource(options.imageForEmptyUri);
            return;
        }
        String key = uri + "_" + size.width + "x" + size.height;
        pending.put(imageView, key);
        Bitmap cached = options.cacheInMemory ? memoryCache.get(key) : null;
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        if (options.imageOnLoading != 0) {
            imageView.setImageResource(options.imageOnLoading);
        } else if (options.resetViewBeforeLoading) {
            imageView.setImageDrawable(null);
        }
        AppExecutor.runInBackground(new LoadTask(uri, key, imageView, options, size));
    }

    /**
     * The picture at an http(s) URL, or null. Blocks, so it is called off the main thread.
     */
    public Bitmap get(String url) {
        return ImageDownloader.getNetworkImage(url);
    }

    /**
     * Empties the memory and disk caches, so every thumbnail is taken again.
     */
    public void clearCache() {
        memoryCache.evictAll();
        File[] files = getCacheDir().listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    static File getCacheDir() {
        return new File(PlayerApp.getInstance().getCacheDir(), "thumbnails");
    }

    /** Runs in the background: reads the disk cache or takes the frame, then hands it to ShowTask. */
    private class LoadTask implements Runnable {
        final String uri;
        final String key;
        final ImageView imageView;
        final DisplayOptions options;
        final ImageSize size;

        LoadTask(String uri, String key, ImageView imageView, DisplayOptions options, ImageSize size) {
            this.uri = uri;
            this.key = key;
            this.imageView = imageView;
            this.options = options;
            this.size = size;
        }

        @Override
        public void run() {
            File file = new File(getCacheDir(), UUID.nameUUIDFromBytes(key.getBytes(StandardCharsets.UTF_8)).toString());
            Bitmap bitmap = null;
            if (options.cacheOnDisk && file.exists()) {
                BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
                if (options.bitmapConfig != null) {
                    decodeOptions.inPreferredConfig = options.bitmapConfig;
                }
                bitmap = BitmapFactory.decodeFile(file.getPath(), decodeOptions);
            }
            if (bitmap == null) {
                bitmap = ImageDownloader.getVideoFrame(uri);
                if (bitmap != null && options.imageScaleType == ImageScaleType.EXACTLY_STRETCHED) {
                    bitmap = stretch(bitmap);
                }
                if (bitmap != null && options.cacheOnDisk) {
                    file.getParentFile().mkdirs();
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    } catch (IOException e) {
                        file.delete();
                    }
                }
            }
            if (bitmap != null && options.cacheInMemory) {
                memoryCache.put(key, bitmap);
            }
            AppExecutor.runOnMainThread(new ShowTask(this, bitmap));
        }

        private Bitmap stretch(Bitmap frame) {
            Bitmap.Config config = options.bitmapConfig != null ? options.bitmapConfig : Bitmap.Config.ARGB_8888;
            Bitmap scaled = Bitmap.createBitmap(size.width, size.height, config);
            new Canvas(scaled).drawBitmap(frame, null, new Rect(0, 0, size.width, size.height), new Paint(Paint.FILTER_BITMAP_FLAG));
            return scaled;
        }
    }

    /** Runs on the main thread: sets the bitmap, or the fail image, if the view still waits for it. */
    private class ShowTask implements Runnable {
        final LoadTask task;
        final Bitmap bitmap;

        ShowTask(LoadTask task, Bitmap bitmap) {
            this.task = task;
            this.bitmap = bitmap;
        }

        @Override
        public void run() {
            if (!task.key.equals(pending.get(task.imageView))) {
                return;
            }
            if (bitmap == null) {
                task.imageView.setImageResource(task.options.imageOnFail);
            } else if (task.options.displayer != null) {
                task.options.displayer.display(bitmap, task.imageView);
            } else {
                task.imageView.setImageBitmap(bitmap);
            }
        }
    }
}

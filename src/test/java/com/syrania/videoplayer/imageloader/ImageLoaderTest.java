/*
 * Tests for ImageLoader with native graphics. The videos are empty files on external storage, and
 * their frames come from ShadowMediaMetadataRetriever, keyed by path. waitFor alternates short
 * sleeps with looper time, so the loader's background threads can post their results to the main
 * thread. shownColor and shows tell the views' states apart: loading drawable, failure drawable,
 * or a solid frame. thumbnailFiles counts what reached the disk cache under the app's cache
 * folder. The tests cover a home-list row before and after clearing thumbnails in settings, a
 * failed load, a view rebound during a load, and fetching a picture over HTTP.
 */
package com.syrania.videoplayer.imageloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.syrania.videoplayer.PlayerApp;
import com.syrania.videoplayer.activity.HomeActivity;
import com.syrania.videoplayer.activity.SettingsActivity;
import com.syrania.videoplayer.imageloader.core.ImageSize;
import com.syrania.videoplayer.imageloader.core.ImageDownloader;
import com.sun.net.httpserver.HttpServer;
import com.talpa.videoplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoaderTest {

    private static Bitmap solid(int color) {
        // 32 by 24, so the pixel at (5, 5) that shownColor reads lies inside; one colour fills it,
        // so that pixel names the frame.
        Bitmap bitmap = Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    private static String video(String name) throws Exception {
        // The file stays empty; its frame comes only from ShadowMediaMetadataRetriever.addFrame,
        // registered under this same path.
        File file = new File(Environment.getExternalStorageDirectory(), "Movies/" + name);
        file.getParentFile().mkdirs();
        new FileOutputStream(file).close();
        return file.getPath();
    }

    /** Lets the main looper run, and the loader's threads work, until done holds. */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        // Makes up to 200 rounds. Each sleeps 20 ms for the loader's threads and advances the main
        // looper by 100 ms so that posted display work runs.
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
        assertTrue(done.call());
    }

    private static int shownColor(ImageView view) {
        Drawable drawable = view.getDrawable();
        // Any drawable that is not a bitmap, such as the loading one, reads as 0, which none of
        // the solid colours used here equals.
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap().getPixel(5, 5) : 0;
    }

    private static boolean shows(ImageView view, int resId) {
        // Equal constant states mean the view shows the drawable of that same resource.
        return view.getDrawable().getConstantState() == view.getContext().getDrawable(resId).getConstantState();
    }

    private static ImageView thumb(RecyclerView list, int position) {
        return (ImageView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.thumb);
    }

    private static String[] thumbnailFiles() {
        String[] files = new File(PlayerApp.getInstance().getCacheDir(), "thumbnails").list();
        // list returns null while the thumbnails folder does not exist yet; that counts as no
        // files.
        return files == null ? new String[0] : files;
    }

    @Test
    public void videoRowShowsLoadingThenItsFrameAndIsTakenAgainAfterClearThumbnails() throws Exception {
        ShadowMediaMetadataRetriever.addFrame(video("clip.mp4"), -1, solid(Color.RED));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView list = (RecyclerView) home.findViewById(R.id.recycler_view);
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);

        // Tap the folder and lay the list out without letting the main looper run.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Measure and layout bind the new rows right away. With the looper held, the loader's
        // result cannot land yet, so the loading drawable can be seen.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        assertTrue(shows(thumb(list, 0), R.drawable.bg_thumb_loading));
        waitFor(() -> shownColor(thumb(list, 0)) == Color.RED);
        // The red frame is now stored as one file in the thumbnail cache.
        assertEquals(1, thumbnailFiles().length);

        // Settings' clear thumbnails empties the cache; the row then takes the video's frame again.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(R.id.settings_container);
        Preference clear = fragment.findPreference("pref_key_cfg_clear_thumbnail");
        ListView prefs = (ListView) fragment.getView().findViewById(android.R.id.list);
        for (int i = 0; i < prefs.getAdapter().getCount(); i++) {
            if (prefs.getAdapter().getItem(i) == clear) {
                // Called with a null view and id 0; only the position picks the clear-thumbnails
                // row.
                prefs.performItemClick(null, i, 0);
            }
        }
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The confirm's work must have emptied the cache by the time the looper goes idle.
        assertEquals(0, thumbnailFiles().length);

        // A blue frame is now registered for the same path, so a thumbnail that outlived the clear
        // would still show red.
        ShadowMediaMetadataRetriever.addFrame(video("clip.mp4"), -1, solid(Color.BLUE));
        home.onBackPressed();
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null && shownColor(thumb(list, 0)) == Color.BLUE);
        assertEquals(1, thumbnailFiles().length);
    }

    @Test
    public void unreadableFileGivesFailImageAndAReusedViewKeepsItsLastPicture() throws Exception {
        // The loading and failure images differ so the test can tell those states apart; both
        // caches are on, so finished frames are kept.
        DisplayOptions options = new DisplayOptions.DisplayOptionsBuilder().showImageOnLoading(R.drawable.bg_thumb_loading)
                .showImageOnFail(R.mipmap.ic_launcher).cacheInMemory(true).cacheOnDisk(true).build();
        ImageSize size = new ImageSize(40, 30);
        ImageView view = new ImageView(PlayerApp.getInstance());

        // No frame is registered for broken.mp4, so this load fails.
        ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.VIDEOFILE.wrap(video("broken.mp4")), view, options, size);
        assertTrue(shows(view, R.drawable.bg_thumb_loading));
        waitFor(() -> shows(view, R.mipmap.ic_launcher));
        // A failed load leaves nothing in the disk cache.
        assertEquals(0, thumbnailFiles().length);

        // The view, showing a cached frame again, ignores the frame of the video it was bound to before.
        String first = video("first.mp4");
        String second = video("second.mp4");
        ShadowMediaMetadataRetriever.addFrame(first, -1, solid(Color.RED));
        ShadowMediaMetadataRetriever.addFrame(second, -1, solid(Color.GREEN));
        ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.VIDEOFILE.wrap(second), view, options, size);
        waitFor(() -> shownColor(view) == Color.GREEN);
        ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.VIDEOFILE.wrap(first), view, options, size);
        // Waits, without running the main looper, until the first video's frame is on disk as
        // well, then 100 ms more so its result is ready to post.
        for (int i = 0; i < 200 && thumbnailFiles().length < 2; i++) {
            Thread.sleep(10);
        }
        Thread.sleep(100);
        // Rebinding to the second video before the looper runs leaves the first video's result
        // pending for a view that is no longer bound to it.
        ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.VIDEOFILE.wrap(second), view, options, size);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, thumbnailFiles().length);
        // Both frames are on disk, yet the view keeps green: the first video's late red result is
        // not shown.
        assertEquals(Color.GREEN, shownColor(view));
    }

    @Test
    public void getReadsThePictureAtAnHttpUrl() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        solid(Color.GREEN).compress(Bitmap.CompressFormat.PNG, 100, png);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Only /pic.png has a context, so other paths get the server's 404 reply.
        server.createContext("/pic.png", exchange -> {
            exchange.sendResponseHeaders(200, png.size());
            try (OutputStream out = exchange.getResponseBody()) {
                png.writeTo(out);
            }
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            Bitmap bitmap = ImageLoader.getInstance().get(base + "/pic.png");
            assertEquals(32, bitmap.getWidth());
            assertEquals(Color.GREEN, bitmap.getPixel(5, 5));
            // A 404 and a string that is not a URL both give null.
            assertNull(ImageLoader.getInstance().get(base + "/missing.png"));
            assertNull(ImageLoader.getInstance().get("not a url"));
        } finally {
            server.stop(0);
        }
    }
}

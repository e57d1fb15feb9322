/*
 * Tests for the storage scan and the video list built from its results. setUp writes a fixed set
 * of files to external storage, and scan starts a full scan through Prefs.scanFile. It then waits
 * for the first new broadcast and requires it to be the scan-end action. videos reads the
 * MediaProvider rows, sorted by display name in descending order, through VideoStore.toVideoList.
 * folderCounts reduces VideoStore.groupByFolder to a sorted map of folder name to count. The tests
 * check the scanned fields, how the hidden and nomedia preferences change the folders, playback
 * positions kept across a rescan, and rows for files that are gone.
 */
package com.syrania.videoplayer.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.Cursor;
import android.os.Environment;
import android.os.Parcel;

import com.syrania.videoplayer.Prefs;
import com.syrania.videoplayer.info.LocalVideo;
import com.syrania.videoplayer.info.VideoFolder;
import com.syrania.videoplayer.service.MediaProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Storage scan into the MediaProvider and the list VideoStore makes of it.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoLibraryTest {
    private Application app;
    private File storage;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        storage = Environment.getExternalStorageDirectory();
        // Each file holds 2048 zero bytes. a.mp4, b.mkv and c.mp4 sit in plain folders, d.mp4 in
        // the dot folder .secret, and e.mp4 beside a .nomedia file; notes.txt is not a video.
        for (String name : new String[]{"Movies/a.mp4", "Movies/b.mkv", "Camera/c.mp4", "Movies/notes.txt",
                ".secret/d.mp4", "Private/e.mp4", "Private/.nomedia"}) {
            File file = new File(storage, name);
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            out.write(new byte[2048]);
            out.close();
        }
        // Only a.mp4 gets media info, a 60000 ms duration, which the scan must store.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path("Movies/a.mp4")), new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    private String path(String name) {
        return new File(storage, name).getPath();
    }

    /** Runs a full scan and waits for its end broadcast. */
    private void scan() throws InterruptedException {
        // The number of broadcasts sent before the scan, so the first one after it can be found by
        // its index.
        int sent = shadowOf(app).getBroadcastIntents().size();
        Prefs.scanFile(app, "");
        // Polls every 20 ms for up to 20 s for any new broadcast; the assert then requires the
        // first new one to be the scan-end action.
        long deadline = System.currentTimeMillis() + 20000;
        while (shadowOf(app).getBroadcastIntents().size() == sent && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        assertEquals("com.talpa.videoplayer.media.SCAN_FILE_END_ACTION",
                shadowOf(app).getBroadcastIntents().get(sent).getAction());
    }

    private List<LocalVideo> videos() {
        // Descending by display name, the first scan gives e, c, b, a.
        Cursor c = app.getContentResolver().query(MediaProvider.CONTENT_URI, null, null, null, "_display_name desc");
        List<LocalVideo> list = VideoStore.getInstance().toVideoList(c);
        c.close();
        return list;
    }

    private static Map<String, Integer> folderCounts(List<VideoFolder> folders) {
        // TreeMap sorts the names, so the strings compare in a fixed order, with .secret ahead of
        // the capitalised names.
        Map<String, Integer> counts = new TreeMap<>();
        for (VideoFolder folder : folders) {
            counts.put(folder.name, folder.videos.size());
        }
        return counts;
    }

    @Test
    public void scanFillsProviderAndSwitchesPickFolders() throws Exception {
        scan();
        List<LocalVideo> list = videos();
        // Sorted by name, descending; the text file is not taken, the hidden folder is left out.
        assertEquals(4, list.size());
        // Descending order puts e.mp4 first and a.mp4 last of the four.
        LocalVideo e = list.get(0);
        LocalVideo a = list.get(3);
        assertEquals("e.mp4", e.name);
        assertEquals("a.mp4", a.name);
        assertEquals("a.mp4", a.title);
        assertEquals("video/mp4", a.mimeType);
        // The size is the 2048 bytes written in setUp; the duration is the 60000 ms given to the
        // media player shadow.
        assertEquals(2048, a.size);
        assertEquals(60000, a.duration);
        assertTrue(a.exists);
        assertTrue(a.isNew);
        // With default settings, Private still counts despite its .nomedia file; .secret does not.
        assertEquals("{Camera=1, Movies=2, Private=1}", folderCounts(VideoStore.getInstance().groupByFolder(list)).toString());

        Prefs.putBoolean("pref_key_show_hidden", true);
        assertEquals("{.secret=1, Camera=1, Movies=2, Private=1}", folderCounts(VideoStore.getInstance().groupByFolder(videos())).toString());
        // With pref_key_nomedia off, the test expects Private, the folder holding .nomedia, to
        // drop out of the groups.
        Prefs.putBoolean("pref_key_nomedia", false);
        assertEquals("{.secret=1, Camera=1, Movies=2}", folderCounts(VideoStore.getInstance().groupByFolder(videos())).toString());
    }

    @Test
    public void playStateSurvivesRescanAndGoneFilesLeave() throws Exception {
        scan();
        // Saves a position of 30000 ms out of 60000.
        VideoStore.getInstance().savePlayback(path("Movies/a.mp4"), 30000, 60000);
        // Deleted directly on disk, so its row stays, with exists false, until the next scan.
        new File(path("Camera/c.mp4")).delete();
        // deleteFile removes b.mkv from disk, and the count of 3 below shows its row is gone at
        // once.
        Prefs.deleteFile(app, path("Movies/b.mkv"), true);
        assertFalse(new File(path("Movies/b.mkv")).exists());
        List<LocalVideo> list = videos();
        assertEquals(3, list.size());
        // The order e, c, a puts c at index 1.
        assertEquals(path("Camera/c.mp4"), list.get(1).path);
        assertFalse(list.get(1).exists);

        scan();
        list = videos();
        // The rescan drops c's row, leaving e and a.
        assertEquals(2, list.size());
        LocalVideo a = list.get(1);
        assertEquals(path("Movies/a.mp4"), a.path);
        assertEquals(30000, a.playPosition);
        // The saved position outlives the rescan, and a no longer counts as new.
        assertFalse(a.isNew);

        // The player gets the video through the intent's parcel and resumes from lastPosition.
        Parcel parcel = Parcel.obtain();
        a.writeToParcel(parcel, 0);
        // Rewinds so that reading starts where writeToParcel began.
        parcel.setDataPosition(0);
        LocalVideo played = LocalVideo.CREATOR.createFromParcel(parcel);
        assertEquals("a.mp4", played.title);
        // playPosition crosses the parcel as lastPosition.
        assertEquals(30000, played.lastPosition);
    }
}

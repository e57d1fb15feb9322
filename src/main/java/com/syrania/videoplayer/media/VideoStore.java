/*
 * Connects video files to the app's media content provider: it probes a file with MediaPlayer,
 * writes resolution and playback progress into rows matched by _path, turns cursors into
 * LocalVideo lists filtered by hidden-folder and .nomedia preferences, groups videos by directory,
 * and deletes rows for files that have vanished. The high_light column ties these together:
 * savePlayback sets it, resetPlayback clears it, and toVideoList reads it to mark videos as new.
 */
package com.syrania.videoplayer.media;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.support.v4.util.ArrayMap;

import com.syrania.videoplayer.PlayerApp;
import com.syrania.videoplayer.Prefs;
import com.syrania.videoplayer.info.LocalVideo;
import com.syrania.videoplayer.info.MediaItem;
import com.syrania.videoplayer.info.VideoFolder;
import com.syrania.videoplayer.service.MediaProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoStore {
    /**
     * Prepares a throwaway MediaPlayer synchronously on the calling thread; on any failure the
     * stack trace is printed and any field not yet filled stays 0. The player is released in every
     * case.
     */
    public VideoInfo readVideoInfo(final String path) {
        VideoInfo info = new VideoInfo();
        MediaPlayer player = null;
        try {
            player = new MediaPlayer();
            player.setDataSource(path);
            player.prepare();
            info.duration = player.getDuration();
            info.width = player.getVideoWidth();
            info.height = player.getVideoHeight();
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (player != null) {
                player.release();
            }
        }

        return info;
    }

    public static class VideoInfo {
        public long duration;
        public int width;
        public int height;
    }


    private static VideoStore instance;
    private static final byte[] lock = new byte[1];
    VideoStore() {

    }

    /**
     * The second null check inside the lock stops a thread that waited there from building another
     * instance.
     */
    public static VideoStore getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new VideoStore();
                }
            }
        }
        return instance;
    }

    /**
     * Updates every row whose _path equals path; errors are printed and swallowed.
     */
    public void saveResolution(String path, int width, int height) {
        ContentValues values = new ContentValues();
        values.put("width", width);
        values.put("height", height);
        try {
            PlayerApp.getInstance().getContentResolver().update(MediaProvider.CONTENT_URI,
                    values, "_path=?", new String[]{path});
        } catch(Throwable e) {
            e.printStackTrace();
        }
    }
    /**
     * Setting high_light to 1 makes toVideoList stop flagging this video as new; errors are
     * printed and swallowed.
     */
    public void savePlayback(String path, int progress, int total) {
        ContentValues values = new ContentValues();
        values.put("duration", total);
        values.put("play_duration", progress);
        values.put("high_light", 1);
        try {
            PlayerApp.getInstance().getContentResolver().update(MediaProvider.CONTENT_URI,
                    values, "_path=?", new String[]{path});
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    /**
     * A null selection updates every row, clearing saved progress and making all videos new again;
     * unlike the save methods, errors here reach the caller.
     */
    public void resetPlayback() {
        ContentResolver resolver = PlayerApp.getInstance().getContentResolver();
        ContentValues values = new ContentValues();
        values.put("play_duration", 0);
        values.put("high_light", 0);
        resolver.update(MediaProvider.CONTENT_URI, values, null, null);
    }

    /**
     * Returns an empty list for a null or empty cursor, and otherwise leaves the cursor open,
     * positioned past its last row.
     */
    public List<LocalVideo> toVideoList(Cursor c) {
        List<LocalVideo> list = new ArrayList<LocalVideo>();
        if (c  == null || c.getCount() <= 0) {
            return list;
        }

        c.moveToFirst();
        String path;
        LocalVideo file;
        do {

            path = c.getString(c.getColumnIndex("_path"));
            File parent = new File(path).getParentFile();
            // Hidden parent folders are skipped unless pref_key_show_hidden is on, which defaults
            // to off; continue inside this do-while still runs moveToNext, so the cursor advances.
            if (parent.isHidden() && !Prefs.getBoolean("pref_key_show_hidden", Boolean.FALSE)) {
                continue;
            }

            // Folders holding a .nomedia file are skipped only when pref_key_nomedia is off, and
            // it defaults to on.
            if (new File(parent, ".nomedia").exists() && !Prefs.getBoolean("pref_key_nomedia", Boolean.TRUE)) {
                continue;
            }

            file = new LocalVideo();
            file.id = c.getInt(c.getColumnIndex("_id"));
            file.path = path;
            // Checked on disk at build time, so a row for a deleted file is still listed, flagged
            // false.
            file.exists = new File(path).exists();
            file.dateAdded = c.getInt(c.getColumnIndex("date_added"));
            file.dateModified = c.getInt(c.getColumnIndex("date_modified"));
            file.displayName = file.name = file.title = c.getString(c.getColumnIndex("_display_name"));
            file.mimeType = c.getString(c.getColumnIndex("mime_type"));
            file.size = c.getLong(c.getColumnIndex("_size"));
            file.playDuration = file.playPosition = file.lastPosition = c.getInt(c.getColumnIndex("play_duration"));
            file.duration = c.getInt(c.getColumnIndex("duration"));
            // high_light stays 0 until savePlayback runs for this path.
            file.isNew = c.getInt(c.getColumnIndex("high_light")) == 0;

            file.width = c.getInt(c.getColumnIndex("width"));
            file.height = c.getInt(c.getColumnIndex("height"));

            list.add(file);
        } while (c.moveToNext());

        return list;
    }
    /**
     * Videos keep their input order within a folder, and each gets a back-link through its folder
     * field; e.g. /sdcard/Movies/a.mp4 and /sdcard/Movies/b.mkv share one folder with path
     * /sdcard/Movies and name Movies. Folder order follows ArrayMap's own ordering, not first
     * appearance.
     */
    public List<VideoFolder> groupByFolder(List<LocalVideo> files) {
        List<VideoFolder> result = new ArrayList<>();
        ArrayMap<String, VideoFolder> folders = new ArrayMap<>();
        for (MediaItem file : files) {
            String path = new File(file.path).getParent();
            VideoFolder folder = folders.get(path);
            if (folder == null) {
                folder = new VideoFolder();
                folder.path = path;
                folder.name = new File(path).getName();
                folders.put(path, folder);
            }

            file.folder = folder;
            folder.videos.add(file);
        }
        result.addAll(folders.values());
        return result;
    }

    /**
     * Deletes the provider row for each _path missing on disk, scanning newest date_modified
     * first; errors are printed and the cursor is closed in every case.
     */
    public void purgeMissingFiles(Context context) {
        Cursor c = null;
        try {
            c = context.getContentResolver().query(MediaProvider.CONTENT_URI,
                    null, null, null, "date_modified desc");
            if (c != null) {
                int count = c.getCount();
                c.moveToFirst();//最初の行に移動
                while (!c.isAfterLast()) {
                    String path = c.getString(c.getColumnIndex("_path"));
                    File file = new File(path);
                    if (!file.exists()) {
                        context.getContentResolver().delete(MediaProvider.CONTENT_URI, "_path=?", new String[]{path});
                    }
                    c.moveToNext();//次の行に移動
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }

    }

}

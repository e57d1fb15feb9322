/*
 * Wraps the private settings_prefs SharedPreferences and collects helpers the screens share: typed
 * reads and writes, dp conversion, duration text, a two-button dialog, an installed-package check,
 * and the video scan and delete that fill the MediaProvider table. Every preference call fetches
 * the file through PlayerApp.getInstance(), so none may run before the application's onCreate has
 * set that instance. The scan runs on AppExecutor's background pool. It first reads the paths
 * already stored, inserts only video files it has not seen, then asks VideoStore to purge vanished
 * rows and broadcasts the end action.
 */
package com.syrania.videoplayer;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.syrania.videoplayer.media.VideoStore;
import com.syrania.videoplayer.service.MediaProvider;
import com.syrania.videoplayer.util.MimeTypes;
import com.syrania.videoplayer.util.StorageUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * The app's settings store (the SharedPreferences file "settings_prefs", which the settings screen
 * writes too) and the helpers the screens share.
 */
public class Prefs {
    public static final String PREFS_NAME = "settings_prefs";

    /**
     * Resolved on every call, so it depends on the application instance existing at that moment.
     */
    private static SharedPreferences prefs() {
        return PlayerApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** Reads a value of the default's type (Integer, Boolean, Long or String). */
    @SuppressWarnings("unchecked")
    public static <T> T get(String key, T defaultValue) {
        // The runtime type of the default picks the getter. The stored value must have that same
        // type, since SharedPreferences' typed getters throw ClassCastException otherwise.
        SharedPreferences p = prefs();
        Object value;
        if (defaultValue instanceof Integer) {
            value = p.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            value = p.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Long) {
            value = p.getLong(key, (Long) defaultValue);
        } else {
            // Any other default type, and a null default, go to getString; a default that is not a
            // String fails this cast.
            value = p.getString(key, (String) defaultValue);
        }
        // The cast is unchecked and erases to Object, so a type mismatch only shows up where the
        // caller uses the result, e.g. get("sort_type", 0) yields an Integer.
        return (T) value;
    }

    public static Boolean getBoolean(String key, Boolean defaultValue) {
        return get(key, defaultValue);
    }

    public static Integer getInt(String key, Integer defaultValue) {
        return get(key, defaultValue);
    }

    public static Boolean getSettingBoolean(String key, Boolean defaultValue) {
        return get(key, defaultValue);
    }

    public static String getSettingString(String key, String defaultValue) {
        return get(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    /** Stores a preference's new value under its own type. */
    public static void putSetting(String key, Object value) {
        // Booleans and Integers keep their type. Anything else, including a Long or null, is
        // stored as its String.valueOf text, so null becomes "null" and reading it back needs a
        // String default.
        if (value instanceof Boolean) {
            putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            putInt(key, (Integer) value);
        } else {
            putString(key, String.valueOf(value));
        }
    }

    public static int dpToPx(Context context, float dp) {
        // Scales by the display density and rounds to the nearest pixel: 16dp at density 2.75
        // gives 44.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** Milliseconds as m:ss, or h:mm:ss from one hour on. */
    public static String formatDuration(long ms) {
        // Integer division drops the sub-second part. For example, 3,725,000 ms gives 3725 s,
        // which is 1 hour, 2 minutes and 5 seconds, so "1:02:05"; 65,000 ms gives "1:05".
        long seconds = ms / 1000;
        long hours = seconds / 3600;
        long minutes = seconds / 60 % 60;
        if (hours > 0) {
            // Locale.ENGLISH keeps ASCII digits whatever the device locale is.
            return String.format(Locale.ENGLISH, "%d:%02d:%02d", hours, minutes, seconds % 60);
        }
        return String.format(Locale.ENGLISH, "%d:%02d", minutes, seconds % 60);
    }

    public static void showConfirmDialog(Activity activity, String title, String message, String confirm, String cancel,
                                         DialogInterface.OnClickListener onConfirm, DialogInterface.OnClickListener onCancel) {
        // Either listener may be null; that button then just closes the dialog.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(confirm, onConfirm)
                .setNegativeButton(cancel, onCancel)
                .show();
    }

    public static boolean isInstalled(Context context, String packageName) {
        try {
            // Flags 0 asks only whether the package exists; NameNotFoundException is the
            // not-installed answer.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Scans storage for videos into the MediaProvider; "" scans all of it. */
    public static void scanFile(final Context context, final String path) {
        // The whole scan runs on the shared pool, so the caller returns at once and learns of
        // completion only through the end broadcast.
        AppExecutor.runInBackground(new Runnable() {
            @Override
            public void run() {
                // Rows already known keep their play state; only new paths are inserted.
                Set<String> known = new HashSet<>();
                // Along with every stored path, the set also receives each new video path that
                // scanTree inserts, so a file reached twice, say through both storage roots, is
                // inserted once.
                Cursor c = context.getContentResolver().query(MediaProvider.CONTENT_URI, new String[]{"_path"}, null, null, null);
                if (c != null) {
                    while (c.moveToNext()) {
                        known.add(c.getString(0));
                    }
                    c.close();
                }
                // A null or empty path means a full scan: primary external storage first, then the
                // extra storage root from StorageUtils when it reports one.
                if (TextUtils.isEmpty(path)) {
                    scanTree(context, Environment.getExternalStorageDirectory(), known);
                    String storagePath = StorageUtils.getStoragePath();
                    if (!TextUtils.isEmpty(storagePath)) {
                        scanTree(context, new File(storagePath), known);
                    }
                } else {
                    scanTree(context, new File(path), known);
                }
                // Runs after all inserts, so the purge sees the finished table before receivers
                // hear that the scan ended.
                VideoStore.getInstance().purgeMissingFiles(context);
                // Receivers must filter for this exact action string to learn that the scan
                // finished.
                context.sendBroadcast(new Intent("com.talpa.videoplayer.media.SCAN_FILE_END_ACTION"));
            }
        });
    }

    /** Walks file (no symbolic links) and inserts each video file whose path is not known yet. */
    private static void scanTree(Context context, File file, Set<String> known) {
        try {
            // Skipping links keeps the walk from looping through a link that points back to an
            // ancestor. An IOException during the check also skips the entry.
            if (MimeTypes.isSymbolicLink(file)) {
                return;
            }
        } catch (IOException e) {
            return;
        }
        if (file.isDirectory()) {
            // listFiles returns null for unreadable folders or on I/O errors, so such folders are
            // passed over.
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    scanTree(context, child, known);
                }
            }
            return;
        }
        String mimeType = MimeTypes.getMimeType(file.getPath());
        // known.add returns false for a path already present, so this one test both drops
        // duplicates and records the new path before the insert.
        if (mimeType == null || !mimeType.startsWith("video/") || !known.add(file.getPath())) {
            return;
        }
        VideoStore.VideoInfo info = VideoStore.getInstance().readVideoInfo(file.getPath());
        ContentValues values = new ContentValues();
        values.put("_path", file.getPath());
        values.put("_display_name", file.getName());
        values.put("mime_type", mimeType);
        values.put("_size", file.length());
        // date_added is the scan time and date_modified is the file's own time, both in seconds
        // since the epoch.
        values.put("date_added", System.currentTimeMillis() / 1000);
        values.put("date_modified", file.lastModified() / 1000);
        values.put("duration", info.duration);
        values.put("width", info.width);
        values.put("height", info.height);
        context.getContentResolver().insert(MediaProvider.CONTENT_URI, values);
    }

    /** Deletes the video's row, and with deleteFromDisk its file, so the list refreshes. */
    public static void deleteFile(Context context, String path, boolean deleteFromDisk) {
        if (deleteFromDisk) {
            // The row below is removed whatever File.delete returns.
            new File(path).delete();
        }
        // Matches the row by exact path through a bound argument.
        context.getContentResolver().delete(MediaProvider.CONTENT_URI, "_path=?", new String[]{path});
    }
}

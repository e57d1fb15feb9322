/*
 * Finds a secondary storage volume by running df and choosing a mount under /mnt or /storage that
 * is not the primary external storage and is a readable, writable, non-link directory whose
 * nonzero total size differs from the primary's. The result lives in static fields: getStoragePath
 * revalidates a found path on later calls and never repeats a search, even one that found nothing.
 */
package com.syrania.videoplayer.util;

import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

public class StorageUtils {

    /**
     * Holds the chosen mount with a trailing separator, or stays empty; searchAttempted is set
     * before the first search and never cleared.
     */
    private static String storagePath = "";
    private static boolean searchAttempted;
    /**
     * ストレージの検索を行って、パスを戻す。
     */
    public static String getStoragePath() {
        // While primary storage is being checked, the cached value is returned as is, even if
        // empty, and no search starts.
        if (isStorageChecking()) {
            return storagePath;
        } else if (!TextUtils.isEmpty(storagePath)) {
            // 前に見つかっているなら
            File path = new File(storagePath);
            // The stale path stays cached, so it is checked again on the next call.
            if (getStorageSize(storagePath) == 0 || !path.exists()) {
                // 使用不可の可能性がある場合、
                return "";
            }
            return storagePath;
        } else if (searchAttempted) {
            return storagePath;
        }

        searchAttempted = true;



        String extDir = Environment.getExternalStorageDirectory().getPath();

        // 比較用の外部ストレージのパス（末尾が"/"の場合は空のまま）
        String extMount = "";
        if (extDir != null && !extDir.endsWith("/")) {
            extDir += "/";
            // 存在確認中でなく、容量がある場合のみ
            if (!isStorageChecking() && getStorageSize(extDir) != 0) {
                extMount = extDir;
            }
        } else if (extDir == null) {
            extMount = null;
        }

        // With extMount empty, extSize is 0 and isSameMount excludes nothing, so neither test
        // below rules out the primary volume.
        long extSize = getStorageSize(extMount);

        Runtime runtime = Runtime.getRuntime();
        try {
            Process proc = runtime.exec("df");

            BufferedReader reader =new BufferedReader(
                    new InputStreamReader(proc.getInputStream()));

            String line;
            while((line=reader.readLine())!=null){
                Log.d(logTag, "line:"+line);
                // Every space-separated token, not only the first column, is tested; e.g.
                // "/storage/sdcard1:" becomes "/storage/sdcard1" once its trailing colons are
                // stripped.
                String[] tokens = line.split(" ");
                if (tokens != null) {
                    for(int i=0; i < tokens.length; i++){
                        String mountPoint = tokens[i].trim();
                        if (!mountPoint.startsWith(File.separator + "mnt")
                                && !mountPoint.startsWith(File.separator + "storage")) {
                            continue;
                        }
                        // 末尾の":"を取り除く
                        while (mountPoint.endsWith(":")) {
                            mountPoint = mountPoint.substring(0, mountPoint.length() - 1);
                        }

                        if (!isSameMount(extMount, mountPoint) && !"/mnt/secure/asec".equals(mountPoint)) {
                            long storageSize = getStorageSize(mountPoint);

                            // A second path to the primary volume reports the same total size, so
                            // the size comparison drops it even when isSameMount did not.
                            if(storageSize != 0 && storageSize != extSize && storageSize > 0) {
                                File storageRoot = new File(mountPoint);
                                if (!MimeTypes.isSymbolicLink(storageRoot) && storageRoot.exists()
                                        && storageRoot.canRead()
                                        && storageRoot.canWrite()) {
                                    // Later matches overwrite earlier ones, so the last qualifying
                                    // token in the df output wins.
                                    storagePath = mountPoint;
                                    if (!storagePath.endsWith(File.separator)) {
                                        storagePath += File.separator;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            proc.destroy();
        } catch (IOException e) {
            // On an IOException the path found so far is kept, and searchAttempted prevents a
            // retry.
            e.printStackTrace();
        }


        return storagePath;
    }

    /**
     * SDカードの認識中は、ExternalStorageState == “checking”を返す
     */
    public static boolean isStorageChecking() {
        // An IllegalArgumentException from the state lookup counts as not checking.
        boolean result = false;
        try {
            result = "checking".equalsIgnoreCase(Environment.getExternalStorageState());//MEDIA_CHECKINGと同じ
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Appends a missing trailing separator to each path and compares the strings exactly, so
     * "/storage/emulated/0" matches "/storage/emulated/0/", while paths that differ only through
     * links do not. Both arguments must be non-null.
     */
    private static boolean isSameMount(String path1, String path2) {
        String s1 = path1;
        String s2 = path2;

        if(!path1.endsWith(File.separator)) {
            StringBuilder sb1 = new StringBuilder(path1);
            sb1.append(File.separator);
            s1 = sb1.toString();
        }

        if(!path2.endsWith(File.separator)) {
            StringBuilder sb2 =new StringBuilder(path2);
            sb2.append(File.separator);
            s2 = sb2.toString();
        }

        return s1.equals(s2);
    }
    /**
     * ストレージ容量を返す。
     */
    public static long getStorageSize(String dirPath) {
        // Returns total capacity in bytes, not free space; null or empty paths, missing paths,
        // non-directories and symbolic links give 0, and a failed link check treats the path as
        // not a link.
        if(TextUtils.isEmpty(dirPath)) {
            return 0;
        }
        File path = new File(dirPath);
        boolean isLink = false;

        try {
            isLink = MimeTypes.isSymbolicLink(path);
        } catch (IOException e) {
            e.printStackTrace();
        }


        if(!path.exists() || !(path.isDirectory()) || isLink) {
            return 0;
        }

        StatFs stat = new StatFs(dirPath);
        long blockSize = stat.getBlockSize();
        long blockCount = stat.getBlockCount();
        // e.g. 1,000,000 blocks of 4,096 bytes give 4,096,000,000.
        long totalSize = blockCount * blockSize;

        return totalSize;
    }

    private static String logTag = "g";

}

/*
 * Maps file extensions to video MIME types through a static table that is filled once and keyed by
 * uppercase extension, and adds file helpers for symbolic-link detection, extension extraction and
 * directory creation.
 */
package com.syrania.videoplayer.util;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

/**
 * ファイルのMIMEタイプを取得します。
 *
 */
public class MimeTypes {



    private static HashMap<String, String> MIME_TYPES = new HashMap<String, String>();
    static {
        // Video
        MIME_TYPES.put("M1V", "video/mpeg");
        MIME_TYPES.put("MP2", "video/mpeg");
        MIME_TYPES.put("MPE", "video/mpeg");
        MIME_TYPES.put("MPG", "video/mpeg");
        MIME_TYPES.put("MPEG", "video/mpeg");
        MIME_TYPES.put("MP4", "video/mp4");
        MIME_TYPES.put("M4V", "video/mp4");
        MIME_TYPES.put("3GP", "video/3gpp");
        MIME_TYPES.put("3GPP", "video/3gpp");
        MIME_TYPES.put("3G2", "video/3gpp2");
        MIME_TYPES.put("3GPP2", "video/3gpp2");
        MIME_TYPES.put("MKV", "video/x-matroska");
        MIME_TYPES.put("WEBM", "video/x-matroska");
        MIME_TYPES.put("MTS", "video/mp2ts");
        MIME_TYPES.put("TS", "video/mp2ts");
        MIME_TYPES.put("TP", "video/mp2ts");
        MIME_TYPES.put("WMV", "video/x-ms-wmv");
        MIME_TYPES.put("ASF", "video/x-ms-asf");
        MIME_TYPES.put("ASX", "video/x-ms-asf");
        MIME_TYPES.put("FLV", "video/x-flv");
        MIME_TYPES.put("MOV", "video/quicktime");
        MIME_TYPES.put("QT", "video/quicktime");
        MIME_TYPES.put("RM", "video/x-pn-realvideo");
        MIME_TYPES.put("RMVB", "video/x-pn-realvideo");
        MIME_TYPES.put("VOB", "video/dvd");
        MIME_TYPES.put("AVI", "video/x-divx");
        MIME_TYPES.put("OGV", "video/ogg");
        MIME_TYPES.put("OGG", "video/ogg");
        MIME_TYPES.put("VIV", "video/vnd.vivo");
        MIME_TYPES.put("VIVO", "video/vnd.vivo");
        MIME_TYPES.put("WTV", "video/wtv");
        MIME_TYPES.put("AVS", "video/avs-video");
        MIME_TYPES.put("YUV", "video/x-raw-yuv");
    }

    /**
     * Canonicalizes only the parent directory, so links higher up the path are ignored and only
     * the final name is tested; e.g. with /sdcard linked elsewhere, /sdcard/Movies counts as a
     * link only if Movies itself resolves to another place. Canonicalization failures throw
     * IOException.
     */
    public static boolean isSymbolicLink(File file) throws IOException {

        if(file == null) {
            throw new NullPointerException("File must not be null");
        }
        File fileInCanonicalDir = null;
        if(file.getParent() == null) {
            fileInCanonicalDir = file;
        } else {
            File canonicalDir = file.getParentFile().getCanonicalFile();
            fileInCanonicalDir = new File(canonicalDir, file.getName());
        }
        return !fileInCanonicalDir.getCanonicalFile().equals(fileInCanonicalDir.getAbsoluteFile());
    }

    public static String getExtension(String path) {
        if (path == null) return null;
        int dot = path.lastIndexOf(".");
        // A dot at index 0 gives null, so ".mkv" has no extension here although getMimeType still
        // matches it; "Clip.MP4" gives "mp4".
        return dot > 0 ? path.substring(dot + 1, path.length()).toLowerCase() : null;
    }


    public static String getMimeType(String path) {
        int dot = path.lastIndexOf(".");
        if (dot < 0) return null;

        // Uppercasing makes lookups ignore case; a dot that appears only in a directory, as in
        // "/a.b/clip", leaves "B/CLIP", which matches nothing and returns null, and a null path
        // throws NullPointerException.
        String mimeType = MIME_TYPES.get(path.substring(dot + 1).toUpperCase());
        return mimeType;
    }

    /**
     * ディレクトリを再帰的に作成します。
     */
    public static boolean createDirectory(String dir) {
        // Returns true only when mkdirs created the directory; an existing directory or a failed
        // mkdirs gives false.
        boolean result = false;
        final File file = new File(dir);
        if (!file.exists()) {
            result = file.mkdirs();
        }
        return result;
    }
}

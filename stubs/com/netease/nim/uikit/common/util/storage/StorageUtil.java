/* Stand-in for the NetEase IM UI kit (not served by any registry), written from the calls in this tree. */
package com.netease.nim.uikit.common.util.storage;

import com.netease.nim.uikit.impl.NimUIKitImpl;

import java.io.File;
import java.util.Locale;

/** Where the kit writes its files: under the app's external files directory (internal when none). */
public class StorageUtil {
    /** The path for a file of this name and type; its directory is made. */
    public static String getWritePath(String fileName, StorageType type) {
        File root = NimUIKitImpl.getContext().getExternalFilesDir(null);
        if (root == null) {
            root = NimUIKitImpl.getContext().getFilesDir();
        }
        File dir = new File(root, type.getStoragePath());
        dir.mkdirs();
        return new File(dir, fileName).getAbsolutePath();
    }

    /** True when the path names a video file the kit can send (mp4, 3gp, mov, m4v, avi, mkv). */
    public static boolean isInvalidVideoFile(String path) {
        if (path == null) {
            return false;
        }
        String lower = path.toLowerCase(Locale.ROOT);
        return lower.endsWith(".mp4") || lower.endsWith(".3gp") || lower.endsWith(".mov")
                || lower.endsWith(".m4v") || lower.endsWith(".avi") || lower.endsWith(".mkv");
    }
}

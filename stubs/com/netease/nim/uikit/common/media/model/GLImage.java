/* Stand-in for the NetEase IM UI kit (not served by any registry), written from the calls in this tree. */
package com.netease.nim.uikit.common.media.model;

import java.io.File;
import java.io.Serializable;
import java.net.URLConnection;

/** A picked picture: its file path, name, size and MIME type. */
public class GLImage implements Serializable {
    private final String path;
    private final String mimeType;

    public GLImage(String path, String mimeType) {
        this.path = path;
        this.mimeType = mimeType;
    }

    /** A picture of this file, its MIME type guessed from the name. */
    public static GLImage of(File file) {
        return new GLImage(file.getAbsolutePath(), URLConnection.guessContentTypeFromName(file.getName()));
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return new File(path).getName();
    }

    public long getSize() {
        return new File(path).length();
    }

    public String getMimeType() {
        return mimeType;
    }
}

/* Stand-in for the NetEase IM UI kit (not served by any registry), written from the calls in this tree. */
package com.netease.nim.uikit.common.util.storage;

/** Kinds of files the kit keeps, each in its own directory. */
public enum StorageType {
    TYPE_LOG("nim/log/"),
    TYPE_TEMP("nim/temp/"),
    TYPE_FILE("nim/file/"),
    TYPE_AUDIO("nim/audio/"),
    TYPE_IMAGE("nim/image/"),
    TYPE_VIDEO("nim/video/");

    private final String path;

    StorageType(String path) {
        this.path = path;
    }

    public String getStoragePath() {
        return path;
    }
}

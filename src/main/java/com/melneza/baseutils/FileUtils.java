package com.melneza.baseutils;

/**
 * File name helpers.
 */
public class FileUtils {

    /**
     * The part of the file name after its last dot, without the dot; "" when the name has none.
     */
    public static String getExtension(String path) {
        if (path == null) {
            return "";
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }
}

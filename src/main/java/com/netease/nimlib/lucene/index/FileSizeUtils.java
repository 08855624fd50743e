/*
 * Adds up the lengths of all files under a directory, recursing into each subdirectory and adding
 * what each nested call returns.
 */
package com.netease.nimlib.lucene.index;

import java.io.File;

/**
 * 有关文件大小的工具类
 */
public final class FileSizeUtils {

    public static long directorySize(File file) {
        long size = 0;
        try {
            // listFiles gives null for a non-directory or on an I/O error; the exception that
            // follows is caught here and the sum so far is returned.
            File[] fullList = file.listFiles();
            for (int i = 0; i < fullList.length; i++) {
                if (fullList[i].isDirectory()) {
                    size = size + directorySize(fullList[i]);
                } else {
                    size = size + fullList[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }


}

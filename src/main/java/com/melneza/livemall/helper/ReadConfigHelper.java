package com.melneza.livemall.helper;

/**
 * Holds the reading-task page url that the reading float window opens. Nothing in the app loads a
 * reading config yet, so it stays empty until set.
 */
public class ReadConfigHelper {
    private static String readUrl;

    public static String getReadUrl() {
        return readUrl;
    }

    public static void setReadUrl(String url) {
        readUrl = url;
    }
}

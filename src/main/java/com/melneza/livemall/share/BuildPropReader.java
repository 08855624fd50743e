/*
 * Loads the system partition's build.prop file into a Properties table once, when create() builds
 * the reader, and answers every key lookup from that in-memory copy.
 */
package com.melneza.livemall.share;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public class BuildPropReader {

    private final Properties properties;

    private BuildPropReader() throws IOException {
        properties = new Properties();
        // The file is read from Environment.getRootDirectory(). A missing or unreadable file makes
        // create() throw IOException, and try-with-resources closes the stream in either case.
        try (FileInputStream in = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"))) {
            properties.load(in);
        }
    }

    /**
     * 获取 Build.Prop 属性
     *
     * @param key  key
     * @param defaultValue 默认的值
     * @return 返回 key 对应的属性值，如果没找到，返回默认值
     */
    public String getProperty(String key, String defaultValue) {
        return properties.getProperty(key, defaultValue);
    }

    public static BuildPropReader create() throws IOException {
        return new BuildPropReader();
    }
}

package com.melneza.livemall.helper;

import com.melneza.baseutils.PreferenceUtils;

/**
 * 阅读悬浮窗的配置：点击悬浮窗打开的阅读页链接。
 */
public class ReadConfigHelper {

    /**
     * 存放在 file_app_config 的 key_read_url 中；未配置时为空，悬浮窗点击不跳转
     */
    public static String getReadUrl() {
        return PreferenceUtils.getString2("file_app_config", "key_read_url", "");
    }
}

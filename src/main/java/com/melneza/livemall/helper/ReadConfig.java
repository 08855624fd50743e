package com.melneza.livemall.helper;

import com.melneza.baseutils.PreferenceUtils;

/**
 * 阅读计时的配置（file_app_config）：阅读方式 0 为计时悬浮窗、1 为阅读悬浮窗；
 * 延时开关为 1 时进入商品详情后要等一会儿才能评价。
 */
public class ReadConfig {

    private static final ReadConfig INSTANCE = new ReadConfig();

    public static ReadConfig getInstance() {
        return INSTANCE;
    }

    private ReadConfig() {
    }

    public int getReadType() {
        return PreferenceUtils.getInt("file_app_config", "key_read_type", 0);
    }

    public int getDelaySwitch() {
        return PreferenceUtils.getInt("file_app_config", "key_read_delay_switch", 0);
    }
}

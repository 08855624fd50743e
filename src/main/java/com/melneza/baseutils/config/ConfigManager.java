package com.melneza.baseutils.config;

/**
 * 配置开关: 任务列表按提现标记(开)或按步数(关)决定是否显示直播按钮。
 */
public class ConfigManager {

    private static volatile ConfigManager instance;

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * No server switch sets it, so callers take the step-count path.
     */
    public boolean isSwitchOn() {
        return false;
    }
}

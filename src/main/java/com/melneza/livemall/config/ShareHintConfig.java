package com.melneza.livemall.config;

import com.melneza.baseutils.PreferenceUtils;

/**
 * 分享提示弹层的"不再提示"开关：好友、群、朋友圈各一个，存放在偏好文件里。
 */
public class ShareHintConfig {

    private static final String FILE = "file_share_hint_config";
    private static final ShareHintConfig instance = new ShareHintConfig();

    public static ShareHintConfig getInstance() {
        return instance;
    }

    public void setWxFriendHintEnabled(boolean enabled) {
        PreferenceUtils.putBoolean(FILE, "wx_friend_hint_enabled", enabled);
    }

    public void setWxGroupHintEnabled(boolean enabled) {
        PreferenceUtils.putBoolean(FILE, "wx_group_hint_enabled", enabled);
    }

    public void setWxMomentHintEnabled(boolean enabled) {
        PreferenceUtils.putBoolean(FILE, "wx_moment_hint_enabled", enabled);
    }
}

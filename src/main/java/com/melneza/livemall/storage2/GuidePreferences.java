package com.melneza.livemall.storage2;

import com.melneza.baseutils.PreferenceUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 引导与弹窗状态：一次性标记和"显示中"标记，都存放在同一个偏好文件里，重启后仍在。
 */
public class GuidePreferences {

    private static final String FILE = "file_guide_preferences";
    private static final GuidePreferences instance = new GuidePreferences();

    public static GuidePreferences getInstance() {
        return instance;
    }

    private boolean get(String key, boolean def) {
        return PreferenceUtils.getBoolean(FILE, key, def);
    }

    private void put(String key, boolean value) {
        PreferenceUtils.putBoolean(FILE, key, value);
    }

    // 群聊推广商品入口是否点过
    public boolean isSpreadGoodsShowed() {
        return get("spread_goods_showed", false);
    }

    public void setSpreadGoodsShowed() {
        put("spread_goods_showed", true);
    }

    public boolean isChannelSpreadGoodsGuided() {
        return get("channel_spread_goods_guided", false);
    }

    public void markChannelSpreadGoodsGuided() {
        put("channel_spread_goods_guided", true);
    }

    public boolean isShareGoodsGuided() {
        return get("share_goods_guided", false);
    }

    public void setShareGoodsGuided() {
        put("share_goods_guided", true);
    }

    public boolean isCopyCommentNotified() {
        return get("copy_comment_notified", false);
    }

    public void markCopyCommentNotified() {
        put("copy_comment_notified", true);
    }

    // 加群提示默认开启，用户选"不再提示"后关闭
    public boolean isJoinGroupHintEnabled() {
        return get("join_group_hint_enabled", true);
    }

    public void setJoinGroupHintEnabled(boolean enabled) {
        put("join_group_hint_enabled", enabled);
    }

    public boolean isLiveListGuideShown() {
        return get("live_list_guide_shown", false);
    }

    public void setLiveListGuideShown(boolean shown) {
        put("live_list_guide_shown", shown);
    }

    public boolean isLiveListGuided() {
        return get("live_list_guided", false);
    }

    public void setLiveListGuided() {
        put("live_list_guided", true);
    }

    public boolean isPrivateMsgNotifyPermissionSet() {
        return get("private_msg_notify_permission", false);
    }

    public void setPrivateMsgNotifyPermission() {
        put("private_msg_notify_permission", true);
    }

    // 每日任务进度每天展示一次
    public boolean isEveryDayProgressShowNeeded() {
        return !today().equals(PreferenceUtils.getString(FILE, "every_day_progress_shown", ""));
    }

    public void markEveryDayProgressShown() {
        PreferenceUtils.putString(FILE, "every_day_progress_shown", today());
    }

    private static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
    }

    public boolean isOneRedbagShowing() {
        return get("one_redbag_showing", false);
    }

    public void setOneRedbagShowing(boolean showing) {
        put("one_redbag_showing", showing);
    }

    // 启动弹窗显示中
    public boolean isPopupShowing() {
        return get("app_launch_dialog_showing", false);
    }

    public void setAppLaunchDialogShowing(boolean showing) {
        put("app_launch_dialog_showing", showing);
    }

    public void setNewUserTaskGuideShowing(boolean showing) {
        put("new_user_task_guide_showing", showing);
    }

    public void setGuidedLiveListShowing(boolean showing) {
        put("live_list_guide_showing", showing);
    }

    // 有引导遮罩显示中
    public boolean isGuideShowing() {
        return get("new_user_task_guide_showing", false) || get("live_list_guide_showing", false);
    }

    // 第一步引导：直播列表引导
    public boolean isFirstGuideFinished() {
        return isLiveListGuided();
    }

    // 第二步引导：分享商品引导
    public boolean isSecondGuideFinished() {
        return isShareGoodsGuided();
    }

    public boolean isTreasureBoxHidden() {
        return get("treasure_box_hidden", false);
    }
}

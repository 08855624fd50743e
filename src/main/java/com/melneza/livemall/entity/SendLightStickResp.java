package com.melneza.livemall.entity;

public class SendLightStickResp {
    /**
     * No range is stated for lottery_draw_rate, unlike intimacy_progress_rate's 0.0 to 1.0, so
     * don't assume the same scale.
     */
    public double lottery_draw_rate;//用户当前幸运转盘抽奖概率
    public String lottery_draw_toast;//提升概率toast
    public double intimacy_progress_rate;//用户 经验值 等级进度比例  取值 0.0~1.0
    public String intimacy_toast;//经验值提升toast
    public FansLevelUpdateBean upgrade_popup;//升级弹窗内容
    public String medal_icon_image;//粉丝勋章地址
    public String medal_image;//头像粉丝勋章（抽奖资格）地址
    public int grade;//当前等级
    public String color;//粉丝等级color
    public String toast;//赠送成功弹toast
    public String reward_desc;
    public String button_content;

}

package com.melneza.livemall.entity;

public class ShowTreasureBox {
    /**
     * can_open_box is an int flag, not a boolean. Compare it numerically.
     */
    public int can_open_box;//是否存在（可开启）宝箱
    /**
     * 是否不展示倒计时
     * 大于0代表倒计时剩余秒数
     * 0代表流量已达上限
     * -1代表今日倒计时流量已到上限
     */
    public int flow_count;
    public int flow_time;//逐帧动画播放时间
    public int exceed_count_limit;//当送出主播数大于观看主播数时（越界）可开启宝箱 取值：1
}

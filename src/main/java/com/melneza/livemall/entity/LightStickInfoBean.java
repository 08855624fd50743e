package com.melneza.livemall.entity;

/**
 * DESC:应援棒信息
 */
public class LightStickInfoBean {

    /**
     * count_limit : 转换数量上限
     * space_time : 轮询间隔 毫秒
     * can_charge : false是否可以充值，当前传默认false
     * charge_remain_time : 1586 按钮可以点击剩余时间，单位毫秒，并且这个时间过了就要轮询一次
     */
    public int count_limit;
    public int space_time;
    public boolean can_charge;
    /**
     * An int count of milliseconds, as noted above, holds at most 2,147,483,647 ms, which is about
     * 24.8 days.
     */
    public int charge_remain_time;
    public int count;
}

/*
 * Promotion earnings summary; money fields are doubles, so display code formats them itself rather
 * than showing the raw value.
 */
package com.melneza.livemall.entity;

public class SpreadInfo {
    public int today_goods_count;//今日获赚商品数
    public double today_money_count;//今日获赚金额
    public int today_goods_share;//今日分享商品次数
    public double all_earn;//今日累计可提现金额
    public double cash_amount;//现金余额
    public String phone_number;//主播账户支持的提现电话号码
    public int promote_order_count;
    public String h5;

}

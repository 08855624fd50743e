/*
 * Cash-out data: current balance, today's drawn amount, the allowed amount, channel types, an
 * extract flag and a forbid toast.
 */
package com.melneza.livemall.entity;

import java.util.ArrayList;

/**
 * 返回实体对象
 */
public class SpreadCashDataResultBean {
    public float cash_balance;
    public float today_draw_amount;
    public float allow_cash;
    public ArrayList<String> channel_type_list;
    public boolean can_extract;
    public String forbid_toast;
}

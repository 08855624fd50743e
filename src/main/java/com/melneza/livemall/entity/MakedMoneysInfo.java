/*
 * Three lists of MakedMoney, named today_list, week_list and moon_list, each null until assigned.
 */
package com.melneza.livemall.entity;

import java.util.List;

/**
 * 已赚金额
 */
public class MakedMoneysInfo {

    public List<MakedMoney> today_list;
    public List<MakedMoney> week_list;
    public List<MakedMoney> moon_list;

}

/*
 * Earning-way entries held in learning_list, together with a last_id string.
 */
package com.melneza.livemall.entity;

import java.util.List;

/**
 * 赚钱途径
 */
public class MakeMoneyWaysInfo {

    public List<MakeMoneyWay> learning_list;

    public String last_id;

}

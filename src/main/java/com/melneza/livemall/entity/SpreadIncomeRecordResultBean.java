/*
 * A page of income records together with the last_id returned with it.
 */
package com.melneza.livemall.entity;

import java.util.ArrayList;

public class SpreadIncomeRecordResultBean {
    public String last_id;
    public ArrayList<SpreadIncomeRecordBean> details;
}

/*
 * One income record line; time and amount are kept as strings, not parsed.
 */
package com.melneza.livemall.entity;

public class SpreadIncomeRecordBean {
    public String create_time;
    public String amount;
    public String title;
}

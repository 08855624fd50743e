/*
 * Plain record of one account entry: id, amount, status, types and operate_time.
 */
package com.melneza.livemall.entity;

public class AccountDetailData {

    public String eid;
    public double amount;
    public int status;
    public String b_type;
    public String type;
    public String operate_time;

}

/*
 * One earned-amount entry: a name, a double amount and an int sort value.
 */
package com.melneza.livemall.entity;

/**
 * 已赚金额
 */
public class MakedMoney {

    public String name;
    public double amount;
    public int sort;
}

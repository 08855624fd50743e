/*
 * Holds an account snapshot: cash balance, coin balance, locked cash, a task list and
 * promote_info. promote_info is a public field; the rest are private with getters and setters.
 */
package com.melneza.livemall.entity;

import java.util.List;

public class AccountInfoBean {

    private int cash_balance;
    /**
     * The coin balance is a long, while both cash fields are int.
     */
    private long coin_balance;
    private List<TaskEntity> tasks;
    private int locked_cash;
    public SpreadInfo promote_info;

    public void setCash_balance(int cash_balance) {
        this.cash_balance = cash_balance;
    }

    public int getCash_balance() {
        return cash_balance;
    }

    public void setCoin_balance(long coin_balance) {
        this.coin_balance = coin_balance;
    }

    public long getCoin_balance() {
        return coin_balance;
    }

    public List<TaskEntity> getTasks() {
        return tasks;
    }

    public void setTasks(List<TaskEntity> tasks) {
        this.tasks = tasks;
    }

    public int getLocked_cash() {
        return locked_cash;
    }

    public void setLocked_cash(int locked_cash) {
        this.locked_cash = locked_cash;
    }

}

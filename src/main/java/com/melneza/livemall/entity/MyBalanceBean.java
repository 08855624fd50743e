/*
 * Balance holder that keeps two independent views of an account. The string fields hold
 * cash_balance, coin_balance and descriptive or exchange texts. The numeric fields hold cash as a
 * float, coin as a long and locked_cash as a float with its own description. No method links the
 * two views, so setting cash_balance leaves cash unchanged and the reverse. Callers must fill each
 * view they intend to read.
 */
package com.melneza.livemall.entity;

public class MyBalanceBean {

    /**
     * Text form of the balances, kept apart from the numeric cash and coin fields below.
     */
    private String cash_balance;
    private String coin_balance;
    private String desc;
    private String coin_rate_desc;
    private String exchange_to_cash_str;
    private String exchange_to_coin_str;

    /**
     * A float holds about seven significant digits, so a value like 0.1 is stored inexactly and
     * sums of such values can drift slightly.
     */
    private float cash;
    /**
     * A long holds the coin count with no fractional part.
     */
    private long coin;
    /**
     * Stored apart from cash, and no method adds or subtracts the two.
     */
    private float locked_cash;
    private String locked_cash_desc;

    public void setCash_balance(String cash_balance) {
        this.cash_balance = cash_balance;
    }

    public String getCash_balance() {
        return cash_balance;
    }

    public void setCoin_balance(String coin_balance) {
        this.coin_balance = coin_balance;
    }

    public String getCoin_balance() {
        return coin_balance;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public String getCoin_rate_desc() {
        return coin_rate_desc;
    }

    public void setCoin_rate_desc(String coin_rate_desc) {
        this.coin_rate_desc = coin_rate_desc;
    }

    public String getExchange_to_cash_str() {
        return exchange_to_cash_str;
    }

    public void setExchange_to_cash_str(String exchange_to_cash_str) {
        this.exchange_to_cash_str = exchange_to_cash_str;
    }

    public String getExchange_to_coin_str() {
        return exchange_to_coin_str;
    }

    public void setExchange_to_coin_str(String exchange_to_coin_str) {
        this.exchange_to_coin_str = exchange_to_coin_str;
    }

    public float getCash() {
        return cash;
    }

    public void setCash(float cash) {
        this.cash = cash;
    }

    public long getCoin() {
        return coin;
    }

    public void setCoin(long coin) {
        this.coin = coin;
    }

    public float getLocked_cash() {
        return locked_cash;
    }

    public void setLocked_cash(float locked_cash) {
        this.locked_cash = locked_cash;
    }

    public String getLocked_cash_desc() {
        return locked_cash_desc;
    }

    public void setLocked_cash_desc(String locked_cash_desc) {
        this.locked_cash_desc = locked_cash_desc;
    }
}

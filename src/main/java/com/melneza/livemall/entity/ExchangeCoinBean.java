/*
 * Mutable holder for a coin and cash exchange: balances, prompt strings, amounts and an exchange
 * id as text, plus a float cash value and a long coin value. Every accessor stores or returns its
 * field as is, and no method converts between the text and numeric forms.
 */
package com.melneza.livemall.entity;

public class ExchangeCoinBean {
    private String coin_balance;
    private String cash_balance;
    private String exchange_to_cash_str;
    private String exchange_to_coin_str;
    private String cash_amount;
    private String coin_amount;
    private String exchange_id;
    /**
     * Float cash figure kept apart from the String cash_amount and cash_balance; setting one
     * leaves the others unchanged.
     */
    private float cash;
    /**
     * A long, so coin counts beyond the int range fit here.
     */
    private long coin;

    public void setCash_amount(String cash_amount) {
        this.cash_amount = cash_amount;
    }
    public String getCash_amount() {
        return cash_amount;
    }

    public void setCoin_amount(String coin_amount) {
        this.coin_amount = coin_amount;
    }
    public String getCoin_amount() {
        return coin_amount;
    }

    public void setExchange_id(String exchange_id) {
        this.exchange_id = exchange_id;
    }
    public String getExchange_id() {
        return exchange_id;
    }

    public String getCoin_balance() {
        return coin_balance;
    }

    public void setCoin_balance(String coin_balance) {
        this.coin_balance = coin_balance;
    }

    public String getCash_balance() {
        return cash_balance;
    }

    public void setCash_balance(String cash_balance) {
        this.cash_balance = cash_balance;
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
}

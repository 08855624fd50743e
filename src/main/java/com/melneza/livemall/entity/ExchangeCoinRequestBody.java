/*
 * Request body naming an exchange_to string and a long coin amount; the setters store values
 * without range checks.
 */
package com.melneza.livemall.entity;

public class ExchangeCoinRequestBody {
    private String exchange_to;
    /**
     * A long, matching the coin field of ExchangeCoinBean.
     */
    private long coin_amount;

    public String getExchange_to() {
        return exchange_to;
    }

    public void setExchange_to(String exchange_to) {
        this.exchange_to = exchange_to;
    }

    public long getCoin_amount() {
        return coin_amount;
    }

    public void setCoin_amount(long coin_amount) {
        this.coin_amount = coin_amount;
    }
}

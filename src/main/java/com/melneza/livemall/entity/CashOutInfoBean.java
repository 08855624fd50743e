/*
 * Mutable holder for cash-out page data: a list of Denominations entries, notice and rate text,
 * the cash balance, the bound phone and a PopUpBean. Accessors read and write fields as is, with
 * no copying or checks.
 */
package com.melneza.livemall.entity;

import java.util.List;

public class CashOutInfoBean {
    private List<Denominations> denominations;
    private String notice;
    private String coin_rate_desc;
    /**
     * Kept as a String, so any arithmetic on the balance needs parsing by the caller.
     */
    private String cash_balance;
    private String binded_phone;
    private PopUpBean popup;

    public void setDenominations(List<Denominations> denominations) {
        this.denominations = denominations;
    }

    public List<Denominations> getDenominations() {
        return denominations;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getNotice() {
        return notice;
    }

    public String getCash_balance() {
        return cash_balance;
    }

    public void setCash_balance(String cash_balance) {
        this.cash_balance = cash_balance;
    }

    public String getBinded_phone() {
        return binded_phone;
    }

    public void setBinded_phone(String binded_phone) {
        this.binded_phone = binded_phone;
    }

    public String getCoin_rate_desc() {
        return coin_rate_desc;
    }

    public void setCoin_rate_desc(String coin_rate_desc) {
        this.coin_rate_desc = coin_rate_desc;
    }

    public PopUpBean getPopup() {
        return popup;
    }

    public void setPopup(PopUpBean popup) {
        this.popup = popup;
    }
}

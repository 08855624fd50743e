package com.melneza.livemall.entity;

/**
 * One cash-out option. Only status "open" can be chosen; otherwise reject_desc is shown.
 */
public class Denominations {

    private int denomination;
    private String title;
    private String name;
    private String hint;
    private String desc;
    private String status;
    private String reject_desc;
    private String type;
    private String withdraw_tips;

    public int getDenomination() {
        return denomination;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public String getHint() {
        return hint;
    }

    public String getDesc() {
        return desc;
    }

    public String getStatus() {
        return status;
    }

    public String getReject_desc() {
        return reject_desc;
    }

    public String getType() {
        return type;
    }

    public String getWithdraw_tips() {
        return withdraw_tips;
    }
}

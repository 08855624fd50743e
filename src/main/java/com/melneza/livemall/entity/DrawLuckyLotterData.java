package com.melneza.livemall.entity;

/**
 * Result of a lucky wheel draw: id is the prize slot counted from 1.
 */
public class DrawLuckyLotterData {

    private int id;
    private String text;
    private Double intimacy_progress_rate;
    private UpgradePopUpBean upgrade_info;

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public Double getIntimacy_progress_rate() {
        return intimacy_progress_rate;
    }

    public UpgradePopUpBean getUpgrade_info() {
        return upgrade_info;
    }
}

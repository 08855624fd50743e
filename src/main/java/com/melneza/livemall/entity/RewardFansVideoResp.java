/*
 * Response after a fan video reward: display text, an award flag, an intimacy progress rate and
 * upgrade details.
 */
package com.melneza.livemall.entity;

public class RewardFansVideoResp {
    public String text;
    public boolean can_draw_award;
    public double intimacy_progress_rate;
    public UpgradeInfo upgrade_info;
}

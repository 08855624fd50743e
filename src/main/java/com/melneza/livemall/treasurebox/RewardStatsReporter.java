package com.melneza.livemall.treasurebox;

import com.melneza.livemall.share.AppConfigManager;
import com.melneza.livemall.track.EventTracker;

import java.util.HashMap;

/**
 * Reports the reward switches the server sent (treasure box and its interval, fans medal) and
 * starts or stops the treasure box polling to follow them.
 */
public class RewardStatsReporter {
    public static final RewardStatsReporter instance = new RewardStatsReporter();

    /**
     * Reads the switches as stored by AppConfigManager, so it runs after they were written.
     */
    public void rewardState() {
        AppConfigManager config = AppConfigManager.getInstance();
        HashMap<String, String> params = new HashMap<>();
        params.put("treasure_box_open", String.valueOf(config.isTreasureBox()));
        params.put("treasure_box_interval", String.valueOf(config.getTreasureBoxInterval()));
        params.put("fans_medal_open", String.valueOf(config.isFanMedal()));
        EventTracker.logEvent("u_reward_state", params);
        TreasureBoxManager.instance.startPolling();
    }

    /**
     * The treasure box float window was tapped.
     */
    public void onRewardFloatClicked() {
        EventTracker.logEvent("u_reward_float_click", new HashMap<String, String>());
    }
}

/*
 * Holds one interactive entry: a reward coin type, reward details and a live question, kept in
 * private fields behind plain getters and setters with no logic tying them together.
 */
package com.melneza.livemall.entity;

public class QuestionsOrReward {
    /**
     * Values that reward_coin_type is compared against; they are static but not final, and nothing
     * in this class checks that the field holds one of them.
     */
    public static int REWARD_TYPE_0 = 0;//广告
    public static int REWARD_TYPE_1 = 1;//分享邀请码能获取的互动奖励
    private int reward_coin_type;
    private RewardInfo reward_info;
    private LiveQuestion problem_info;

    public int getReward_coin_type() {
        return reward_coin_type;
    }

    public void setReward_coin_type(int reward_coin_type) {
        this.reward_coin_type = reward_coin_type;
    }

    public RewardInfo getReward_info() {
        return reward_info;
    }

    public void setReward_info(RewardInfo reward_info) {
        this.reward_info = reward_info;
    }

    public LiveQuestion getProblem_info() {
        return problem_info;
    }

    public void setProblem_info(LiveQuestion problem_info) {
        this.problem_info = problem_info;
    }
}

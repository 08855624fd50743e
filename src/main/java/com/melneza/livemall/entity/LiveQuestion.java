package com.melneza.livemall.entity;

/**
 * A question shown in a live room. problem_show_time is in seconds; 0 means the default.
 */
public class LiveQuestion {

    private String title;
    private String[] options;
    private String reward_coin;
    private int problem_show_time;

    public String getTitle() {
        return title;
    }

    public String[] getOptions() {
        return options;
    }

    public String getReward_coin() {
        return reward_coin;
    }

    public int getProblem_show_time() {
        return problem_show_time;
    }
}

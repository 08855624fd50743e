package com.melneza.retrofithttp.net.entity;

/**
 * State of the task red envelope buoy: show it or not, its status (1 = reward ready),
 * and which task tabs to show (1 = show).
 */
public class RedEnvelopeWindowInfo {

    public boolean show;
    public int status;
    public String finish_task_desc;
    public int show_new_user_task;
    public int show_today_task;
}

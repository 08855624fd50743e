/*
 * Public-field fan level data: grade, color, medal images, a double progress rate and a
 * LightStickInfoBean.
 */
package com.melneza.livemall.entity;

public class FansLevelInfoBean {
    public int grade;
    public String color;
    public String medal_image;
    public String medal_icon_image;
    public double intimacy_progress_rate;
    public LightStickInfoBean light_stick_info;
}

package com.melneza.livemall.entity;

/**
 * Mini program share card: url, path and origin_id open the program, the rest is the
 * card text. test_group picks the card layout and is "B" when absent.
 */
public class ShareSmallProgramInfo {

    public String url;
    public String path;
    public String origin_id;
    public String test_group;
    public String top_desc;
    public String image_label;
    public String recommend_label;
    public String button_desc;
    public String friends_bought;
    public String yesterday_sell;
}

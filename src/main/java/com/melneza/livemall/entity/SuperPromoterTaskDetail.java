/*
 * Task detail text: last image, extra image, title and description, with a string array for the
 * title and one for the description.
 */
package com.melneza.livemall.entity;

public class SuperPromoterTaskDetail {
    public String last_img;
    public String img_ex;
    public String title;
    public String desc;
    public String[] title_red_list;
    public String[] desc_red_list;
}

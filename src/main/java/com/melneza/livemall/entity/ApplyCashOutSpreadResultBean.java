/*
 * Cash-out result holding toast texts, button text, draw_cash and draw_time strings.
 */
package com.melneza.livemall.entity;

public class ApplyCashOutSpreadResultBean {
    public String extra_toast;

    public String toast;
    public String button_content;
    public String draw_cash;
    public String draw_time;
}

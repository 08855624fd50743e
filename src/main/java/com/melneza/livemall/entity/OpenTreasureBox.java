/*
 * Public fields only, no accessors; coin and is_video default to 0.
 */
package com.melneza.livemall.entity;

public class OpenTreasureBox {
    public int coin;
    public String toast;
    public String extra_toast;
    public String button_content;
    public int is_video;


}

/*
 * Public new and old medal images plus a toast string, with no methods.
 */
package com.melneza.livemall.entity;

public class FansLevelUpdateBean {
    public String medal_image;
    public String old_medal_image;
    public String toast;
}

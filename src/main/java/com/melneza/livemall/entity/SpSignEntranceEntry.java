/*
 * Text for a sign-in entrance: a title, a description and a button label.
 */
package com.melneza.livemall.entity;

public class SpSignEntranceEntry {
    //超级推广签到入口
    public String title;
    public String desc;
    public String button;

}

/*
 * Public-field holder for a grade, its colour, two medal images, and nested popup data.
 */
package com.melneza.livemall.entity;

public class UpgradeInfo {
    public int grade;
    public String color;
    public String medal_image;
    public String medal_icon_image;
    /**
     * 升级弹窗信息
     */
    public UpgradePopup upgrade_popup;


}

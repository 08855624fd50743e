/*
 * Private-field holder with getters and setters for a grade, colour, two medal images and popup
 * data. Its popup field is typed FansLevelUpdateBean, not the UpgradePopup used by UpgradeInfo, so
 * the two classes are not interchangeable when mapping data.
 */
package com.melneza.livemall.entity;

public class UpgradePopUpBean {
    /**
     * grade is an int and reads 0 until set; the string fields and the popup read null until set.
     */
    private int grade;
    private String color;
    private String medal_image;
    private String medal_icon_image;
    private FansLevelUpdateBean upgrade_popup;

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public String getMedal_image() {
        return medal_image;
    }

    public void setMedal_image(String medal_image) {
        this.medal_image = medal_image;
    }

    public String getMedal_icon_image() {
        return medal_icon_image;
    }

    public void setMedal_icon_image(String medal_icon_image) {
        this.medal_icon_image = medal_icon_image;
    }

    public FansLevelUpdateBean getUpgrade_popup() {
        return upgrade_popup;
    }

    public void setUpgrade_popup(FansLevelUpdateBean upgrade_popup) {
        this.upgrade_popup = upgrade_popup;
    }
}

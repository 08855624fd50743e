/*
 * Holds the upgrade popup's toast text and the new and old medal image addresses.
 */
package com.melneza.livemall.entity;

public class UpgradePopup {
    /**
     * 升级的弹窗文案
     */
    public String toast;
    /**
     * 升级的勋章图片
     */
    public String medal_image;
    /**
     * 旧勋章图片
     */
    public String old_medal_image;
}

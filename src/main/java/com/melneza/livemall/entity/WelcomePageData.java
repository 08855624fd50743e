/*
 * Holds the launch screen image address and an int countdown, 0 until set.
 */
package com.melneza.livemall.entity;

public class WelcomePageData {
    public String launch_image;

    /**
     * 欢迎页倒计时
     */
    public int countdown;
}

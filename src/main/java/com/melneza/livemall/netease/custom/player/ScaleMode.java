/*
 * Lists the four picture scaling choices, ordered NONE, FIT, FILL, FULL.
 */
package com.melneza.livemall.netease.custom.player;

/**
 * 画面缩放方式。
 */
public enum ScaleMode {

    NONE,

    FIT,

    FILL,

    FULL
}

package com.melneza.livemall.entity;

/**
 * One stroke on the draw board. startX..endY are pixels; sRX..eRY are the same points
 * relative to the view width (all 0 means the pixel values are used).
 */
public class DrawBoardInfo {

    public float startX;
    public float startY;
    public float endX;
    public float endY;
    public float sRX;
    public float sRY;
    public float eRX;
    public float eRY;
    public int paint_color;
    public float strokeWidth;

    public DrawBoardInfo(float startX, float startY, float endX, float endY) {
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;
    }
}

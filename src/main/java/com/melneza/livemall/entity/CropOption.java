package com.melneza.livemall.entity;

/**
 * Crop settings of the picture picker. with is the crop size; 0 when unset.
 */
public class CropOption {

    private int with;

    public int getWith() {
        return with;
    }
}

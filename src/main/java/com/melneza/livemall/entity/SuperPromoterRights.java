package com.melneza.livemall.entity;

/**
 * One right of the super promoter programme.
 */
public class SuperPromoterRights {

    private String title;
    private String content;
    private boolean owned;
    private String left_corner_mark;
    private String right_corner_mark;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public boolean isOwned() {
        return owned;
    }

    public String getLeft_corner_mark() {
        return left_corner_mark;
    }

    public String getRight_corner_mark() {
        return right_corner_mark;
    }
}

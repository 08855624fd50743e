/*
 * Wraps one int count with getter and setter; the count is 0 until set.
 */
package com.melneza.livemall.entity;

public class UnprocessedApplyCountData {

    private int unprocessed_apply_count;

    public int getUnprocessed_apply_count() {
        return unprocessed_apply_count;
    }

    public void setUnprocessed_apply_count(int unprocessed_apply_count) {
        this.unprocessed_apply_count = unprocessed_apply_count;
    }
}

/*
 * Single-field holder for a test_info string with a plain getter and setter.
 */
package com.melneza.livemall.entity;

public class ExtraInfoBean {
    private String test_info;

    public String getTest_info() {
        return test_info;
    }

    public void setTest_info(String test_info) {
        this.test_info = test_info;
    }
}

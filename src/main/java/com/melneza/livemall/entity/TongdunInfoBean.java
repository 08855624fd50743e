/*
 * Holds a single public action string and has no behavior of its own.
 */
package com.melneza.livemall.entity;

public class TongdunInfoBean {
    public String action;
}

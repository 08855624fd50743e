/*
 * Holds an action string and a business id, both public and null until set.
 */
package com.melneza.livemall.entity;

public class YidunInfoBean {

    public String action;
    /**
     * 业务 id
     */
    public String business_id;
}

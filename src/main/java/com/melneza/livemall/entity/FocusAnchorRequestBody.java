/*
 * Single public live_owner field that starts null and has no accessors.
 */
package com.melneza.livemall.entity;

/**
 * 请求关注主播数据体
 */
public class FocusAnchorRequestBody {
    public String live_owner;
}

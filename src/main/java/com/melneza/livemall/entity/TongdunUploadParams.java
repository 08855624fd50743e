package com.melneza.livemall.entity;

/**
 * Upload payload that pairs the backend token with the black box for one action.
 */
public class TongdunUploadParams {
    /**
     * 后端返回的 token
     */
    public String token;

    /**
     * 同盾的 black box
     */
    public String black_box;

    /**
     * 事件 Action
     */
    public String action;
}

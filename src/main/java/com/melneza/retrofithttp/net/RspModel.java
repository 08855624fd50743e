package com.melneza.retrofithttp.net;

/**
 * 接口统一返回：code 为 1 时成功，data 为数据，msg 为提示
 */
public class RspModel<T> {

    private int code;

    private String msg;

    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}

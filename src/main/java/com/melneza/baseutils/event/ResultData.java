/*
 * Generic carrier that passes a result code and a few loose values through callbacks. It holds up
 * to three ints, three booleans, one long, four strings and two beans of types T and R, all public
 * and mutable. Each constructor sets code plus the fields it names and leaves the rest at 0, false
 * or null. Fields that no constructor covers, such as intData2 or booleanData3, can only be
 * assigned directly.
 */
package com.melneza.baseutils.event;

/**
 * 用于结果回调中传递数据对象
 *
 */
public class ResultData<T, R> {

    /** 结果代码 */
    public int code;

    /** 整型数据 */
    public int intData, intData2, intData3;

    /** 布尔型数据 */
    public boolean booleanData, booleanData2, booleanData3;

    /** long型数据 */
    public long longData;

    /** 字符串数据 */
    public String stringData, stringData2, stringData3, stringData4;

    /** T类型Java Bean对象 */
    public T bean;

    /** R类型Java Bean对象 */
    public R bean1;

    public ResultData(){
    }

    public ResultData(int code){
        this.code = code;
    }

    public ResultData(int code, int intData){
        this.code = code;
        this.intData = intData;
    }

    /**
     * Overloads are chosen by static argument type: a call with (0, 5) sets intData to 5, while
     * (0, 5L) sets longData.
     */
    public ResultData(int code, long longData){
        this.code = code;
        this.longData = longData;
    }

    public ResultData(int code, T bean){
        this.code = code;
        this.bean = bean;
    }

    /**
     * When T is String, a call with an int and a String matches this constructor and
     * ResultData(int, T) equally, and is rejected as ambiguous at compile time.
     */
    public ResultData(int code, String stringData){
        this.code = code;
        this.stringData = stringData;
    }

    public ResultData(int code, String stringData, boolean booleanData){
        this.code = code;
        this.stringData = stringData;
        this.booleanData = booleanData;
    }

    public ResultData(int code, int intData, String stringData){
        this.code = code;
        this.intData = intData;
        this.stringData = stringData;
    }

    public ResultData(int code, boolean booleanData){
        this.code = code;
        this.booleanData = booleanData;
    }

    public ResultData(int code, int intData, boolean booleanData){
        this.code = code;
        this.intData = intData;
        this.booleanData = booleanData;
    }

    public ResultData(int code, String stringData, String stringData2, T bean, R bean1){
        this.code = code;
        this.stringData = stringData;
        this.stringData2 = stringData2;
        this.bean = bean;
        this.bean1 = bean1;
    }

    public ResultData(int code, String stringData, String stringData2, T bean){
        this.code = code;
        this.stringData = stringData;
        this.stringData2 = stringData2;
        this.bean = bean;
    }

    public ResultData(int code, T bean, R bean1){
        this.code = code;
        this.bean = bean;
        this.bean1 = bean1;
    }

    public ResultData(int code, String stringData, String stringData2, String stringData3, String stringData4){
        this.code = code;
        this.stringData = stringData;
        this.stringData2 = stringData2;
        this.stringData3 = stringData3;
        this.stringData4 = stringData4;
    }
}

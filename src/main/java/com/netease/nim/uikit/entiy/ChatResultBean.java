package com.netease.nim.uikit.entiy;

// 问卷的一题答案: q 为题目id, i 为所选分值
public class ChatResultBean {
    private int q;
    private int i;

    public int getQ() {
        return q;
    }

    public void setQ(int q) {
        this.q = q;
    }

    public int getI() {
        return i;
    }

    public void setI(int i) {
        this.i = i;
    }
}

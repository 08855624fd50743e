package com.netease.nim.uikit.entiy;

// 问卷题目: index 为已选分值(1-5, 0 为未选)
public class ChatQeustionBean {
    private int question_id;
    private String text;
    private int index;

    public int getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(int question_id) {
        this.question_id = question_id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}

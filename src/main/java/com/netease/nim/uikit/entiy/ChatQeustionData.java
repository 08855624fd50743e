/*
 * Holds one batch of ChatQeustionBean items with a trace_id and a finished flag through plain
 * getters and setters. question_list stays null until set, so callers check it before iterating.
 */
package com.netease.nim.uikit.entiy;

import java.util.List;

public class ChatQeustionData {
    private List<ChatQeustionBean> question_list;
    private String trace_id;
    private boolean finished;

    public List<ChatQeustionBean> getQuestion_list() {
        return question_list;
    }

    public void setQuestion_list(List<ChatQeustionBean> question_list) {
        this.question_list = question_list;
    }

    public String getTrace_id() {
        return trace_id;
    }

    public void setTrace_id(String trace_id) {
        this.trace_id = trace_id;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }
}

/*
 * Fields are public with no accessors, so callers read and write them directly; NewerTask's int
 * status defaults to 0.
 */
package com.melneza.livemall.entity;

import java.util.List;

public class NewerTaskInfo {
    public String title;
    public String title2;
    public String button_desc;
    public List<NewerTask> task_list;
    public static class NewerTask{
        public String task_id;
        public String desc;
        public String cash_desc;
        public int status;
    }
}

package com.melneza.livemall.entity;

/**
 * popup_type takes the string keys listed beside it. Nothing enforces them.
 */
public class RequestNoHint {
    public String popup_type;//弹出框类型：sp_task_popup  推广任务 sp_task_self_popup  专属任务

}

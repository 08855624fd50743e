/*
 * Request body naming the daily task id for a delay request.
 */
package com.melneza.livemall.entity.request;

import java.io.Serializable;

public class RequestTaskDelayParam implements Serializable {

    public String sp_daily_task_id; //任务id

}

/*
 * Carries one public String id field, null until assigned.
 */
package com.melneza.livemall.entity;

public class NotShowSuperPromoterTaskDataParams {
    public String sp_task_review_record_id;

}

/*
 * Holds a reminder card as a custom attachment. parseData reads status and msg first and then,
 * depending on status, a task block, a URL, or only an index pair. packData puts every field
 * regardless of status, so fields not read for the current status are put as null or 0, and
 * parsing them back reproduces the same object. Only parseData fills the fields; the class has no
 * setters.
 */
package com.netease.nim.uikit.business.session.extension;

import com.alibaba.fastjson.JSONObject;

/*
 * 任务提醒 卡片
 * */
public class SuperPromoterTipAttachment extends CustomAttachment {
    /**
     * Expected values are 1, 2 and -1; any other status reads only status and msg.
     */
    private int status;
    private String msg;
    private String url;

    private String level;
    private String taskId;
    private String deadlineDays;
    private String gmvTarget;
    private String promotionAmountTarget;
    private String awardAmount;
    private String signUpCondition;
    private String groupHeadId;
    /**
     * Read as primitives, so for statuses 1, 2 and -1 the payload must carry both start_index and
     * end_index; otherwise getInteger returns null and unboxing throws NullPointerException. For
     * other statuses both stay 0.
     */
    private int startIndex;
    private int endIndex;

    private final String KEY_MSG = "msg";
    private final String KEY_STATUS = "status";
    private final String KEY_GROUP_HEAD_ID = "group_head_id";
    private final String KEY_URL = "url";

    private final String KEY_TASK_ID = "task_id";
    private final String KEY_DEADLINE_DAYS = "deadline_days";
    private final String KEY_GMV_TARGET = "gmv_target";
    private final String KEY_PROMOTION_AMOUNT_TARGET = "promotion_amount_target";
    private final String KEY_AWARD_AMOUNT = "award_amount";
    private final String KEY_SIGN_UP_CONDITION = "sign_up_condition";
    private final String KEY_START_INDEX = "start_index";
    private final String KEY_END_INDEX = "end_index";
    private final String KEY_LEVEL = "level";


    public SuperPromoterTipAttachment() {
        super(CustomAttachmentType.SYSTEM_MSG_NOTIFY);
    }

    @Override
    protected void parseData(JSONObject data) {
        // status must be present: getInteger yields null for a missing key, and unboxing it into
        // the int field throws NullPointerException before msg is read.
        status = data.getInteger(KEY_STATUS);
        msg = data.getString(KEY_MSG);

        // 按状态读取不同字段
        switch (status) {
            // Status 1 reads the same task keys as SuperPromoterTaskAttachment, except
            // base_salary_h5, which this class has no field for.
            case 1:
                level = data.getString(KEY_LEVEL);
                taskId = data.getString(KEY_TASK_ID);
                deadlineDays = data.getString(KEY_DEADLINE_DAYS);
                gmvTarget = data.getString(KEY_GMV_TARGET);
                promotionAmountTarget = data.getString(KEY_PROMOTION_AMOUNT_TARGET);
                awardAmount = data.getString(KEY_AWARD_AMOUNT);
                signUpCondition = data.getString(KEY_SIGN_UP_CONDITION);
                groupHeadId = data.getString(KEY_GROUP_HEAD_ID);
                startIndex = data.getInteger(KEY_START_INDEX);
                endIndex = data.getInteger(KEY_END_INDEX);
                break;
            // Status 2 reads only the URL and the index pair; the task fields stay null.
            case 2:
                url = data.getString(KEY_URL);
                startIndex = data.getInteger(KEY_START_INDEX);
                endIndex = data.getInteger(KEY_END_INDEX);
                break;
            // Status -1 reads the index pair alone, leaving url and the task fields null.
            case -1:
                startIndex = data.getInteger(KEY_START_INDEX);
                endIndex = data.getInteger(KEY_END_INDEX);
                break;
        }
    }

    @Override
    protected JSONObject packData() {
        // Example: a status 2 card with url "u", start 0 and end 4 puts level, taskId and the
        // other task keys as null. Parsing that map takes the case 2 branch again, so those nulls
        // are never read back.
        JSONObject data = new JSONObject();
        data.put(KEY_MSG, msg);
        data.put(KEY_STATUS, status);
        data.put(KEY_URL, url);
        data.put(KEY_LEVEL, level);
        data.put(KEY_TASK_ID, taskId);
        data.put(KEY_DEADLINE_DAYS, deadlineDays);
        data.put(KEY_GMV_TARGET, gmvTarget);
        data.put(KEY_PROMOTION_AMOUNT_TARGET, promotionAmountTarget);
        data.put(KEY_AWARD_AMOUNT, awardAmount);
        data.put(KEY_SIGN_UP_CONDITION, signUpCondition);
        data.put(KEY_GROUP_HEAD_ID, groupHeadId);

        data.put(KEY_START_INDEX, startIndex);
        data.put(KEY_END_INDEX, endIndex);
        return data;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getDeadlineDays() {
        return deadlineDays;
    }

    public String getGmvTarget() {
        return gmvTarget;
    }

    public String getPromotionAmountTarget() {
        return promotionAmountTarget;
    }

    public String getAwardAmount() {
        return awardAmount;
    }

    public String getSignUpCondition() {
        return signUpCondition;
    }

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getUrl() {
        return url;
    }

    public String getGroupHeadId() {
        return groupHeadId;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public int getEndIndex() {
        return endIndex;
    }

    public String getLevel() {
        return level;
    }
}

/*
 * Holds a task card as a custom attachment whose nine string fields are filled only by parseData,
 * since there is no constructor taking values and no setters. packData writes them back under the
 * same keys. Numeric-looking values such as deadline days or targets are kept as strings.
 */
package com.netease.nim.uikit.business.session.extension;

import com.alibaba.fastjson.JSONObject;

/*
* 任务派发卡片
* */
public class SuperPromoterTaskAttachment extends CustomAttachment {
    /**
     * Each field is null until parseData runs, and stays null when the payload lacks its key.
     */
    private String taskId;
    private String level;
    private String deadlineDays;
    private String gmvTarget;
    private String promotionAmountTarget;
    private String awardAmount;
    private String signUpCondition;
    private String groupHeadId;
    private String baseSalaryH5;

    /**
     * The task keys match those SuperPromoterTipAttachment reads for status 1, so both cards read
     * the same names from their payloads.
     */
    private final String KEY_TASK_ID = "task_id";
    private final String KEY_DEADLINE_DAYS = "deadline_days";
    private final String KEY_GMV_TARGET = "gmv_target";
    private final String KEY_PROMOTION_AMOUNT_TARGET = "promotion_amount_target";
    private final String KEY_AWARD_AMOUNT = "award_amount";
    private final String KEY_SIGN_UP_CONDITION = "sign_up_condition";
    private final String KEY_BASE_SALARY_H5 = "base_salary_h5";
    private final String KEY_GROUP_HEAD_ID = "group_head_id";
    private final String KEY_LEVEL = "level";


    public SuperPromoterTaskAttachment() {
        super(CustomAttachmentType.SUPER_PROMOTER_TASK);
    }

    @Override
    protected void parseData(JSONObject data) {
        // The order of reads does not matter; each getString converts numbers or other JSON values
        // to their string form and leaves missing keys as null.
        level = data.getString(KEY_LEVEL);
        taskId = data.getString(KEY_TASK_ID);
        deadlineDays = data.getString(KEY_DEADLINE_DAYS);
        gmvTarget = data.getString(KEY_GMV_TARGET);
        promotionAmountTarget = data.getString(KEY_PROMOTION_AMOUNT_TARGET);
        awardAmount = data.getString(KEY_AWARD_AMOUNT);
        signUpCondition = data.getString(KEY_SIGN_UP_CONDITION);
        groupHeadId = data.getString(KEY_GROUP_HEAD_ID);
        baseSalaryH5 =  data.getString(KEY_BASE_SALARY_H5);
    }

    @Override
    protected JSONObject packData() {
        // Writes all nine keys, nulls included, so packing and then parsing restores every field.
        JSONObject data = new JSONObject();
        data.put(KEY_TASK_ID,taskId);
        data.put(KEY_LEVEL,level);
        data.put(KEY_DEADLINE_DAYS,deadlineDays);
        data.put(KEY_GMV_TARGET,gmvTarget);
        data.put(KEY_PROMOTION_AMOUNT_TARGET,promotionAmountTarget);
        data.put(KEY_AWARD_AMOUNT,awardAmount);
        data.put(KEY_SIGN_UP_CONDITION,signUpCondition);
        data.put(KEY_GROUP_HEAD_ID,groupHeadId);
        data.put(KEY_BASE_SALARY_H5,baseSalaryH5);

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

    public String getGroupHeadId() {
        return groupHeadId;
    }

    public String getBaseSalaryH5() {
        return baseSalaryH5;
    }

    public String getLevel() {
        return level;
    }
}

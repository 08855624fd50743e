/*
 * Group-invitation message payload. Its four fields are group name, channel name, apply id and an
 * operate code. packData writes them into a flat JSON object, and parseData reads them back under
 * the same keys. The full constructor is used when sending, while the parser uses the no-arg one
 * and then lets parseData fill the fields.
 */
package com.netease.nim.uikit.business.session.extension;

import com.alibaba.fastjson.JSONObject;

public class AddGroupAttachment extends CustomAttachment {
    private final String KEY_GROUP_NAME = "group_name";
    private final String KEY_CHANNEL_NAME = "channel_name";
    private final String KEY_APPLY_ID = "apply_id";
    private final String KEY_OPERATE = "operate";

    private String groupName;
    private String channelName;
    private String applyId;
    private int operate;

    public AddGroupAttachment() {
        super(CustomAttachmentType.INVITE_TO_GROUP);
    }

    public AddGroupAttachment(String groupName, String applyId, String channelName, int operate) {
        this();
        this.applyId = applyId;
        this.channelName = channelName;
        this.groupName = groupName;
        this.operate = operate;
    }

    @Override
    protected void parseData(JSONObject data) {
        channelName = data.getString(KEY_CHANNEL_NAME);
        groupName = data.getString(KEY_GROUP_NAME);
        applyId = data.getString(KEY_APPLY_ID);
        // getInteger yields null when the operate key is absent, and unboxing that into the int
        // field throws, which stops parsing at this step.
        operate = data.getInteger(KEY_OPERATE);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put(KEY_CHANNEL_NAME, this.channelName);
        data.put(KEY_GROUP_NAME, this.groupName);
        data.put(KEY_APPLY_ID, this.applyId);
        data.put(KEY_OPERATE, this.operate);
        return data;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getApplyId() {
        return applyId;
    }

    public int getOperate() {
        return operate;
    }

    /**
     * The only setter, so operate can be changed after parsing and packed again.
     */
    public void setOperate(int operate) {
        this.operate = operate;
    }
}

/*
 * Featured-goods message payload made of a button label, a list of goods, and the channel and
 * group ids and names. packData puts the list object straight into the data JSON. parseData reads
 * the list back as text and re-parses it into typed GoodsListParams items.
 */
package com.netease.nim.uikit.business.session.extension;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.melneza.baseutils.entity.GoodsListParams;

import java.util.List;

public class ChoiceGoodsAttachment extends CustomAttachment {
    private final String KEY_BUTTON = "button";
    private final String KEY_GOODS_LIST = "goods_list";
    private final String KEY_CHANNEL_ID = "channel_id";
    private final String KEY_CHANNEL_NAME = "channel_name";
    private final String KEY_GROUP_ID = "group_id";
    private final String KEY_GROUP_NAME = "group_name";

    private String button;
    private List<GoodsListParams> goods_list;
    private String channelId;
    private String channelName;
    private String groupId;
    private String groupName;

    public ChoiceGoodsAttachment() {
        super(CustomAttachmentType.Choic_Good);
    }

    /**
     * Sets only the button and goods list; the four channel and group fields stay null and are
     * still put into packData's output.
     */
    public ChoiceGoodsAttachment(String button, List<GoodsListParams> goods_list) {
        this();
        this.button = button;
        this.goods_list = goods_list;
    }

    @Override
    protected void parseData(JSONObject data) {
        this.button = data.getString(KEY_BUTTON);
        // getString renders the goods_list array as JSON text, which the TypeReference then turns
        // into a List of GoodsListParams rather than a list of generic JSON objects.
        this.goods_list = JSON.parseObject(data.getString(KEY_GOODS_LIST), new TypeReference<List<GoodsListParams>>() {
        });
        // The channel and group fields are set only here and have no setters, so they can come
        // from a received message but not from the constructors.
        this.channelId = data.getString(KEY_CHANNEL_ID);
        this.channelName = data.getString(KEY_CHANNEL_NAME);
        this.groupId = data.getString(KEY_GROUP_ID);
        this.groupName = data.getString(KEY_GROUP_NAME);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put(KEY_BUTTON, this.button);
        data.put(KEY_GOODS_LIST, this.goods_list);
        data.put(KEY_GROUP_NAME, this.groupName);
        data.put(KEY_GROUP_ID, this.groupId);
        data.put(KEY_CHANNEL_ID, this.channelId);
        data.put(KEY_CHANNEL_NAME, this.channelName);
        return data;
    }

    public String getButton() {
        return button;
    }

    public List<GoodsListParams> getGoods_list() {
        return goods_list;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getGroupId() {
        return groupId;
    }


    public String getGroupName() {
        return groupName;
    }
}

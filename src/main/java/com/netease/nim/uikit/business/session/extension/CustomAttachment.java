/*
 * Base for the custom message payloads. It holds the type code and, in toJson, wraps a subclass's
 * packData output into the type/data envelope, while fromJson hands non-null data to parseData.
 */
package com.netease.nim.uikit.business.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

public abstract class CustomAttachment implements MsgAttachment {

    protected int type;
    
    public CustomAttachment(int type) {
        this.type = type;
    }
    
    protected CustomAttachment(){
        
    }

    public void fromJson(JSONObject data) {
        if (data != null) {
            parseData(data);
        }
    }

    @Override
    public String toJson(boolean send) {

        return ChatRoomCustomAttachParser.packData(type, packData());
    }
    
    public int getType() {
        return type;
    }

    protected abstract void parseData(JSONObject data);

    protected abstract JSONObject packData();
}

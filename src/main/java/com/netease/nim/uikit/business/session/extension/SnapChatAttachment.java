/*
 * Serializes a file attachment (path, md5, url, size) to JSON wrapped by
 * ChatRoomCustomAttachParser.packData, and rebuilds one from a JSONObject through the second
 * constructor.
 */
package com.netease.nim.uikit.business.session.extension;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;

/**
 * 阅后即焚附件。
 */
public class SnapChatAttachment extends FileAttachment {

    private static final String KEY_SIZE = "size";
    private static final String KEY_PATH = "path";
    private static final String KEY_MD5 = "md5";
    private static final String KEY_URL = "url";

    public SnapChatAttachment() {
        super();
    }

    public SnapChatAttachment(JSONObject object) {
        load(object);
    }

    @Override
    public String toJson(boolean send) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The local path is included only when not sending and non-empty, so an outgoing
            // payload never carries it. md5 is likewise skipped when empty, while url and size are
            // always written.
            if (!send && !TextUtils.isEmpty(path)) {
                jsonObject.put(KEY_PATH, path);
            }
            if (!TextUtils.isEmpty(md5)) {
                jsonObject.put(KEY_MD5, md5);
            }
            jsonObject.put(KEY_URL, url);
            jsonObject.put(KEY_SIZE, size);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ChatRoomCustomAttachParser.packData(1012, jsonObject);
    }

    private void load(JSONObject jsonObject) {
        path = jsonObject.getString(KEY_PATH);
        md5 = jsonObject.getString(KEY_MD5);
        url = jsonObject.getString(KEY_URL);
        // Absent path, md5 or url read as null; an absent size becomes 0.
        size = jsonObject.containsKey(KEY_SIZE) ? jsonObject.getLong(KEY_SIZE) : 0;
    }
}

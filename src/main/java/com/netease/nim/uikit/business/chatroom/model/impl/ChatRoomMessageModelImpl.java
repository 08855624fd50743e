/*
 * Reports the reader's position in a channel to the server. It sends the client id and timestamp
 * of the last message as a form-encoded request through the shared ApiClient, then posts a
 * ResultData event on the default EventBus carrying the channel id as a string.
 */
package com.netease.nim.uikit.business.chatroom.model.impl;

import okhttp3.RequestBody;
import okhttp3.FormBody;

import com.melneza.baseutils.event.ResultData;
import com.melneza.retrofithttp.ApiClient;
import com.melneza.retrofithttp.net.NetDataCallback;
import com.netease.nim.uikit.api.http.HttpInterface;
import com.netease.nim.uikit.business.chatroom.model.ChatRoomMessageModel;

import org.greenrobot.eventbus.EventBus;

public class ChatRoomMessageModelImpl implements ChatRoomMessageModel {

    @Override
    public void uploadChatLocation(String lastMsgIdClient, String lastMsgTimestamp, final int channelId) {
        // The form needs the id as text, while the int channelId is kept final for use inside the
        // callback.
        final String channel = String.valueOf(channelId);
        ApiClient.getInstance().create(HttpInterface.class).uploadChatLocation(getRequestBody(lastMsgIdClient, lastMsgTimestamp, channel))
                .enqueue(new NetDataCallback() {
                    @Override
                    protected void success(Object responseObj) {
                        // Only the success path posts an event, so listeners get nothing from this
                        // method for an upload that does not succeed.
                        EventBus.getDefault().post(new ResultData(5, channelId + ""));
                    }
                });
    }

    /**
     * 获取请求体
     */
    public RequestBody getRequestBody(String lastMsgIdClient, String lastMsgTimestamp, String channel) {
        // Keys must match the server's form fields; for example, channel "12", id "abc" and
        // timestamp "1000" give channel_id=12, last_msg_id_client=abc and last_msg_timestamp=1000.
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("channel_id", channel);
        builder.add("last_msg_id_client", lastMsgIdClient);
        builder.add("last_msg_timestamp", lastMsgTimestamp);
        return builder.build();
    }
}

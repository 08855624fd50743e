package com.netease.nim.uikit.common.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.melneza.baseutils.event.ResultData;
import com.melneza.retrofithttp.ApiClient;
import com.melneza.retrofithttp.HttpCallback;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.session.extension.RemoteImgAttachment;
import com.netease.nim.uikit.business.session.extension.RemoteVideoAttachment;
import com.netease.nim.uikit.entiy.CommonUseMsgsInfo;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The quick-phrase panel of a chat input (the private chat's and the group channel's). Opened, it
 * loads the user's phrases from the backend into a CommonUseMsgAdapter of the chat's send type; its
 * add entry posts ResultData 71 (the screen opens CreateCommonUseMsgActivity), a saved phrase
 * (ResultData 70) reloads the list, and a send tap of this send type (ResultData 74) while the panel
 * is open sends the phrase into the chat: its text, then each of its pictures as a picture message
 * and each of its videos as a video message.
 */
public class CommonUseMsgPanel {

    /** Sends into the chat the panel belongs to. */
    public interface Sender {
        void sendText(String text);

        /** A picture or video message (RemoteImgAttachment / RemoteVideoAttachment). */
        void sendAttachment(MsgAttachment attachment);
    }

    private final View panel;
    private final int sendType;
    private final Sender sender;
    private final List<CommonUseMsgsInfo.CommonUseMsg> commonUseMsgs = new ArrayList<>();
    private final CommonUseMsgAdapter adapter;

    public CommonUseMsgPanel(View panel, int sendType, Sender sender) {
        this.panel = panel;
        this.sendType = sendType;
        this.sender = sender;
        RecyclerView list = (RecyclerView) panel.findViewById(R.id.rv_common_use_msg);
        list.setLayoutManager(new LinearLayoutManager(panel.getContext()));
        adapter = new CommonUseMsgAdapter(panel.getContext(), commonUseMsgs, sendType);
        list.setAdapter(adapter);
        panel.findViewById(R.id.tv_add_common_use_msg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new ResultData(71));
            }
        });
        EventBus.getDefault().register(this);
    }

    /** Opens the panel and loads the phrases, or closes it. */
    public void toggle() {
        if (isShown()) {
            hide();
            return;
        }
        panel.setVisibility(View.VISIBLE);
        load();
    }

    public boolean isShown() {
        return panel.getVisibility() == View.VISIBLE;
    }

    public void hide() {
        panel.setVisibility(View.GONE);
    }

    private void load() {
        ApiClient.getInstance().apiService.getUsefulExpressionList(null).enqueue(new HttpCallback() {
            @Override
            public void OnSucceed(String result) {
                try {
                    JSONObject data = new JSONObject(result).optJSONObject("data");
                    if (data == null) {
                        return;
                    }
                    CommonUseMsgsInfo info = new Gson().fromJson(data.toString(), CommonUseMsgsInfo.class);
                    commonUseMsgs.clear();
                    if (info.useful_expression_info_list != null) {
                        commonUseMsgs.addAll(info.useful_expression_info_list);
                    }
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void OnFailed(int errcode, String errmsg) {
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ResultData resultData) {
        if (resultData.code == 70) {
            load();
        } else if (resultData.code == 74 && resultData.intData == sendType && isShown()
                && resultData.bean instanceof CommonUseMsgsInfo.CommonUseMsg) {
            CommonUseMsgsInfo.CommonUseMsg commonUseMsg = (CommonUseMsgsInfo.CommonUseMsg) resultData.bean;
            if (!TextUtils.isEmpty(commonUseMsg.text)) {
                sender.sendText(commonUseMsg.text);
            }
            if (commonUseMsg.img_list != null) {
                for (String url : commonUseMsg.img_list) {
                    sender.sendAttachment(new RemoteImgAttachment(url));
                }
            }
            if (commonUseMsg.video_list != null) {
                for (String url : commonUseMsg.video_list) {
                    sender.sendAttachment(new RemoteVideoAttachment(url));
                }
            }
        }
    }

    /** The chat is closed: the panel stops listening. */
    public void destroy() {
        EventBus.getDefault().unregister(this);
    }
}

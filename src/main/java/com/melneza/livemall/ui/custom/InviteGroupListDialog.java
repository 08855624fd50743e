/*
 * Shows a bottom-anchored list of groups through InviteGroupAdapter. Tapping a group closes the
 * dialog and sends an invite request for that channel and the stored target user. The outside
 * OnGroupSelectListener is called only after that request succeeds. setInviteData supplies both
 * the channel list and the user id, and should be called before a group can be tapped.
 */
package com.melneza.livemall.ui.custom;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;

import com.melneza.baseutils.entity.InviteAddGroupParams;
import com.melneza.livemall.R;
import com.melneza.livemall.adapter.InviteGroupAdapter;
import com.melneza.livemall.api.LiveMallApi;
import com.melneza.livemall.entity.UserHomePageInfo;
import com.melneza.retrofithttp.ApiClient;
import com.melneza.retrofithttp.net.NetDataCallback;

import java.util.List;

public class InviteGroupListDialog extends Dialog {
    private Context context;
    private RecyclerView groupList;
    private InviteGroupAdapter adapter;
    /**
     * The outside callback. It gets the selected group only after the server accepts the invite,
     * not on the tap itself.
     */
    private InviteGroupAdapter.OnGroupSelectListener listener;
    /**
     * The user being invited. It is null until setInviteData runs, and it is read when the request
     * is built.
     */
    private String toUserId;

    public InviteGroupListDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().getAttributes().gravity = Gravity.BOTTOM;
        initViews();
        onReady();
    }

    public void setListener(InviteGroupAdapter.OnGroupSelectListener listener) {
        this.listener = listener;
    }

    /**
     * adapter is created in the constructor, so the list is passed on whenever this is called
     * after construction.
     */
    public void setInviteData(List<UserHomePageInfo.InviteHeadChannel> channelList, String toUserId) {
        if (adapter != null) adapter.setChannels(channelList);
        this.toUserId = toUserId;
    }

    private void onReady() {
    }

    private void initViews() {
        setContentView(R.layout.dialog_invite_group_list);
        getWindow().setLayout(-1, -2);
        groupList = (RecyclerView) findViewById(R.id.rv_invite_add_group_list);
        // Starts with a null list, so the list stays empty until setInviteData provides channels.
        adapter = new InviteGroupAdapter(context, null);
        adapter.setListener(new InviteGroupAdapter.OnGroupSelectListener() {
            @Override
            public void onGroupSelected(String channelId, String channelNumber, String imUserId, String ChannelLink) {
                // Dismisses right away, before the network call, so the request runs while the
                // dialog is already gone.
                dismiss();
                sendInvite(channelId, channelNumber, imUserId, ChannelLink);
            }
        });
        groupList.setLayoutManager(new LinearLayoutManager(context));
        groupList.setAdapter(adapter);
    }

    /**
     * Only channelId and toUserId go into the request. The other three values are carried through
     * to the outside listener on success.
     */
    private void sendInvite(String channelId, String channelNumber, String imUserId, String ChannelLink) {
        InviteAddGroupParams params = new InviteAddGroupParams();
        params.setChannel_id(channelId);
        params.setTo_user_id(toUserId);
        ApiClient.getInstance().create(LiveMallApi.class)
                .inviteToGroup(params)
                .enqueue(new NetDataCallback() {
                    @Override
                    protected void success(Object response) {
                        if (listener != null) {
                            listener.onGroupSelected(channelId, channelNumber, imUserId, ChannelLink);
                        }
                    }
                });
    }
}

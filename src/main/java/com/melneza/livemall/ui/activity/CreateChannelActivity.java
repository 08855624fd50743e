/*
 * A form that creates a new group channel or edits or deletes an existing one, chosen by whether a
 * ChannelBean came in the intent under CURR_CHANNEL. initData fills the form, sets the save label
 * and hides the owner list and delete button for the two default channel types, then loads the
 * group's attribution list into a single-select SelectUserAdapter. On save, the trimmed name is
 * checked, the selected owner id is turned into from_channel_id and default_channel, and the bean
 * goes to the create or update API. Each successful create, update or delete call hides the
 * keyboard, posts ResultData 61 on EventBus and finishes.
 */
package com.melneza.livemall.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.melneza.baseutils.event.ResultData;
import com.melneza.baseutils.ToastUtils;
import com.melneza.livemall.R;
import com.melneza.livemall.adapter.SelectUserAdapter;
import com.melneza.livemall.api.LiveMallApi;
import com.melneza.livemall.base.BaseActivity;
import com.melneza.livemall.entity.ChannelListInfo;
import com.melneza.livemall.entity.CommEntity;
import com.melneza.livemall.entity.GroupInfoWithLive;
import com.melneza.livemall.ui.custom.ClearHistoryDialog;
import com.melneza.retrofithttp.ApiClient;
import com.melneza.retrofithttp.net.NetDataCallback;
import com.lannevel.baseframe.present.BasePresent;
import com.netease.nim.uikit.common.ToastHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CreateChannelActivity extends BaseActivity implements View.OnClickListener{

    private EditText nameEdit;
    private TextView ownerNameView;
    private TextView saveButton;
    private TextView deleteButton;
    private RecyclerView ownersRecycler;
    private SelectUserAdapter ownerAdapter;

    /**
     * Intent extra key for the channel being edited; when the extra is absent, the screen runs in
     * create mode.
     */
    public static final String CURR_CHANNEL = "curr_channel";
    public static final String GROUP_ID = "group_id";

    /**
     * Channel being edited, or null in create mode; the update path modifies it in place and sends
     * it back.
     */
    private GroupInfoWithLive.ChannelBean channel;
    private String groupId;
    /**
     * Owner id of the edited channel as a string, given to the owner adapter with the option list;
     * set to "-1" when no channel was passed.
     */
    private String fromChannelId;
    /**
     * Owner id that marks a general channel: a selected id equal to this gives TYPE_GENERAL, any
     * other accepted id gives TYPE_SPREAD.
     */
    private final int invalidId = -1;

    /**
     * Confirmation dialog; its confirm callback runs deleteChannel with the current channel's id.
     */
    private ClearHistoryDialog deleteDialog;

    @Override
    protected int getContentViewXmlId() {
        return 0;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_channel);
        ((TextView)findViewById(R.id.title)).setText("创建频道");
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViews();
        initListeners();
        initData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public String getPageId() {
        return "p_create_channel";
    }

    @Override
    protected BasePresent createPresent() {
        return null;
    }

    protected void initData() {
        // Both extras are read here, and groupId is also the key for the attribution request
        // below.
        channel = (GroupInfoWithLive.ChannelBean)getIntent().getSerializableExtra(CURR_CHANNEL);
        groupId = getIntent().getStringExtra(GROUP_ID);
        if (null != channel){
            nameEdit.setText(channel.name);
            fromChannelId = channel.from_channel_id + "";
            saveButton.setText("更改");
            // The two default channel types get no owner picker and no delete button, so only the
            // name can change; other edited channels show both.
            if (GroupInfoWithLive.ChannelBean.TYPE_GENERAL_DEFAULT == channel.default_channel || GroupInfoWithLive.ChannelBean.TYPE_SPREAD_DEFAULT == channel.default_channel){
                ownersRecycler.setVisibility(View.GONE);
                ownerNameView.setVisibility(View.GONE);
                deleteButton.setVisibility(View.GONE);
            }else{
                ownersRecycler.setVisibility(View.VISIBLE);
                ownerNameView.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.VISIBLE);
            }
        }else{
            saveButton.setText("保存");
            // In create mode the delete button stays hidden, so the delete dialog, which reads
            // channel.channel_id, can only be reached when channel is set.
            deleteButton.setVisibility(View.GONE);
        }
        // The owner list loads asynchronously; until it returns, ownerAdapter is null and the save
        // paths skip the owner step.
        ApiClient.getInstance().create(LiveMallApi.class).getChannelAttributionList(groupId).enqueue(new NetDataCallback() {
            @Override
            protected void success(Object data) {
                handleResult((ChannelListInfo) data);
            }

            protected void handleResult(ChannelListInfo result) {
                if (null == result || null == result.attribution_list){
                    return;
                }
                List<CommEntity> userList = new ArrayList<>();
                for (GroupInfoWithLive.ChannelBean channelBean : result.attribution_list){
                    if (null != channelBean){
                        // Entries are skipped if null, if from_channel_id is 0, or if the name is
                        // empty; for example an entry with id 12 and name "A" becomes
                        // CommEntity("12", "A").
                        if (0 != channelBean.from_channel_id && !TextUtils.isEmpty(channelBean.name)){
                            userList.add(new CommEntity(channelBean.from_channel_id + "",channelBean.name));
                        }
                    }
                }
                // In create mode fromChannelId is still null here, so it becomes "-1", the same
                // value as invalidId.
                if (TextUtils.isEmpty(fromChannelId)){
                    fromChannelId = invalidId + "";
                }
                ownerAdapter = new SelectUserAdapter(userList,fromChannelId);
                // Single selection means getSelectedIds() holds at most one id, and the save code
                // uses it only when the size is exactly 1.
                ownerAdapter.setMultiSelect(false);
                ownersRecycler.setAdapter(ownerAdapter);
            }
        });
    }

        protected void findViews() {
            nameEdit = (EditText) findViewById(R.id.et_channel_name);
            ownerNameView = (TextView) findViewById(R.id.tv_owner_name);
            deleteButton = (TextView) findViewById(R.id.tv_delete);
            ownersRecycler = (RecyclerView) findViewById(R.id.rv_channel_owners);
            ownersRecycler.setLayoutManager(new LinearLayoutManager(CreateChannelActivity.this));

            saveButton =  (TextView)findViewById(R.id.tv_titlebar_right);
            saveButton.setVisibility(View.VISIBLE);
            saveButton.setText("保存");
            saveButton.setTextColor(getResources().getColor(R.color.color_EB535F));
            deleteDialog = new ClearHistoryDialog(CreateChannelActivity.this);
        deleteDialog.setMessage("确定删除吗？");
        // The listener reads the channel field when confirm is tapped, not when the listener is
        // set, so it sees the value assigned in initData.
        deleteDialog.setListener(new ClearHistoryDialog.ClearHistoryListener() {
            @Override
            public void onConfirm(View v) {
                deleteChannel(channel.channel_id + "");
            }
        });
        }

        protected void initListeners() {
            saveButton.setOnClickListener(this);
            deleteButton.setOnClickListener(this);
            nameEdit.requestFocus();
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.tv_titlebar_right:
                    // An invalid name stops the save before any bean is built or request is sent.
                    if (!isNameValid()){
                        return;
                    }
                    if (null == channel){
                        GroupInfoWithLive.ChannelBean channelBean = new GroupInfoWithLive.ChannelBean();
                        channelBean.group_id = groupId;
                        channelBean.name = nameEdit.getText().toString().trim();
                        // Owner fields are set only when exactly one id is selected; otherwise the
                        // new bean keeps whatever defaults ChannelBean gives it.
                        if (null != ownerAdapter && 1 == ownerAdapter.getSelectedIds().size()){
                            try{
                                // If the selected id does not parse as an integer, the exception
                                // is swallowed and from_channel_id keeps its prior value.
                                channelBean.from_channel_id = Integer.parseInt(ownerAdapter.getSelectedIds().get(0));
                            }catch (Exception e){
                            }
                            // Example: selecting "-1" gives TYPE_GENERAL, while selecting "12"
                            // gives from_channel_id 12 and TYPE_SPREAD.
                            if (invalidId == channelBean.from_channel_id) {
                                channelBean.default_channel = GroupInfoWithLive.ChannelBean.TYPE_GENERAL;
                            }else{
                                channelBean.default_channel = GroupInfoWithLive.ChannelBean.TYPE_SPREAD;
                            }
                        }
                        createChannel(channelBean);
                    }else{
                        channel.name = nameEdit.getText().toString().trim();
                        if (null != ownerAdapter && 1 == ownerAdapter.getSelectedIds().size()){
                            // tempId stays 0 if parsing fails, and the nonzero check below then
                            // leaves the owner unchanged.
                            int tempId = 0;
                            try{
                                tempId = Integer.parseInt(ownerAdapter.getSelectedIds().get(0));
                            }catch (Exception e){
                            }
                            // The owner and type change only when a different, nonzero id is
                            // chosen; for example, current 12 and selected "-1" gives
                            // from_channel_id -1 and TYPE_GENERAL, while selecting "12" again
                            // leaves both fields as they were.
                            if (channel.from_channel_id != tempId){
                                if (0 != tempId){
                                    try {
                                        channel.from_channel_id = tempId;
                                    }catch (Exception e){

                                    }
                                    if (invalidId == channel.from_channel_id){
                                        channel.default_channel = GroupInfoWithLive.ChannelBean.TYPE_GENERAL;
                                    }else{
                                        channel.default_channel = GroupInfoWithLive.ChannelBean.TYPE_SPREAD;
                                    }
                                }
                            }
                        }
                        // The name has already been written into channel, so the update is sent
                        // even when the owner is unchanged.
                        updateChannel(channel);
                    }
                    break;
                // After the dialog is shown, control falls into default, which only breaks.
                case R.id.tv_delete:
                    if (null != deleteDialog){
                        deleteDialog.show();
                    }
                default:
                    break;
            }

        }

        private void createChannel(GroupInfoWithLive.ChannelBean channelBean){
            ApiClient.getInstance().create(LiveMallApi.class).createGroupChannel(channelBean).enqueue(new NetDataCallback() {
                @Override
                protected void success(Object data) {
                    handleResult((GroupInfoWithLive.ChannelBean) data);
                }

                protected void handleResult(GroupInfoWithLive.ChannelBean handleResult) {
                    // When activityAlive is false, the toast, keyboard hiding, event post and
                    // finish are all skipped.
                    if (!activityAlive) return;
                    ToastHelper.showToastS(CreateChannelActivity.this,"创建成功");
                    closeAndNotify();
                }
            });
        }

        private void updateChannel(GroupInfoWithLive.ChannelBean channelBean){
            ApiClient.getInstance().create(LiveMallApi.class).updateGroupChannel(channelBean).enqueue(new NetDataCallback() {
                @Override
                protected void success(Object data) {
                    handleResult((GroupInfoWithLive.ChannelBean) data);
                }

                protected void handleResult(GroupInfoWithLive.ChannelBean handleResult) {
                    if (!activityAlive) return;
                    ToastHelper.showToastS(CreateChannelActivity.this,"更改成功");
                    closeAndNotify();
                }
            });
        }

        private void deleteChannel(String channelId){
            ApiClient.getInstance().create(LiveMallApi.class).deleteGroupChannel(channelId).enqueue(new NetDataCallback() {
                @Override
                protected void success(Object data) {
                    handleResult((GroupInfoWithLive.ChannelBean) data);
                }

                protected void handleResult(GroupInfoWithLive.ChannelBean channelBean) {
                    if (!activityAlive) return;
                    ToastHelper.showToastS(CreateChannelActivity.this,"删除成功");
                    closeAndNotify();
                }
            });
        }

        /**
         * Shared ending for all three successful requests: hide the keyboard, notify EventBus
         * subscribers, then close.
         */
        private void closeAndNotify(){
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(nameEdit.getWindowToken(), 0);
            // Posts a ResultData with code 61 on the default bus before finishing, so subscribers
            // can react to the channel change.
            EventBus.getDefault().post(new ResultData(61));
            finish();
        }

    private boolean isNameValid(){
        String realContent = nameEdit.getText().toString().trim();
        // The trimmed length must be 2 to 20; for example " a " trims to "a", length 1, and is
        // rejected with a toast showing 1, while "ab" passes.
        if (TextUtils.isEmpty(realContent) || realContent.length() < 2 || realContent.length() > 20){
            ToastUtils.showShort("名称不能为空且长度为2-20个字符，当前长度为："+realContent.length());
            return false;
        }
        return true;
    }
}

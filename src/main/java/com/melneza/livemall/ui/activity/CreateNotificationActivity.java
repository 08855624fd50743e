/*
 * A form that composes a group notification with a title, a detail text and a set of recipient
 * show types, then sends it. The recipient types come from SelectSendUserActivity, started with
 * request code 1, and are stored in selectedShowTypes when it returns RESULT_OK. Text watchers
 * bold non-blank fields and cap the detail at 220 characters. Send needs a group id and valid
 * input, builds a RequestBodyNotify, and on success posts the returned NotifyBean with code 7 on
 * EventBus before toasting and finishing.
 */
package com.melneza.livemall.ui.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melneza.baseutils.AppContext;
import com.melneza.baseutils.ToastUtils;
import com.melneza.baseutils.UiUtils;
import com.melneza.livemall.R;
import com.melneza.livemall.api.LiveMallApi;
import com.melneza.livemall.base.BaseActivity;
import com.melneza.livemall.entity.NotifyListInfo;
import com.melneza.livemall.entity.RequestBodyNotify;
import com.melneza.retrofithttp.ApiClient;
import com.melneza.retrofithttp.net.NetDataCallback;
import com.lannevel.baseframe.present.BasePresent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class CreateNotificationActivity extends BaseActivity implements View.OnClickListener{

    private EditText titleEdit;
    private EditText detailEdit;
    private TextView saveButton;
    private TextView countView;
    private RelativeLayout selectUserLayout;
    private String groupId;

    /**
     * Show types picked on the selection screen; null until that screen returns RESULT_OK, and
     * isInputValid rejects a null or empty list.
     */
    private ArrayList<Integer> selectedShowTypes;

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
        setContentView(R.layout.activity_create_notifycation);
        ((TextView)findViewById(R.id.title)).setText("新建通知");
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
        // Only RESULT_OK replaces the selection, so cancelling the selection screen keeps the
        // earlier choice.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    selectedShowTypes = data.getIntegerArrayListExtra("notify_show_type");
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public String getPageId() {
        return "p_create_notification";
    }

    @Override
    protected BasePresent createPresent() {
        return null;
    }

    protected void initData() {
        // groupId may be null if the extra is missing; send then does nothing, since it requires a
        // non-empty groupId.
        groupId = getIntent().getStringExtra("groupId");
    }

    protected void findViews() {
        titleEdit = (EditText) findViewById(R.id.et_title);
        detailEdit = (EditText) findViewById(R.id.et_detail);
        selectUserLayout = (RelativeLayout) findViewById(R.id.rl_select_send_user);
        countView = (TextView) findViewById(R.id.tv_count);
        saveButton =  (TextView)findViewById(R.id.tv_titlebar_right);
        saveButton.setVisibility(View.VISIBLE);
        saveButton.setText("发送");
        saveButton.setTextColor(getResources().getColor(R.color.color_EB535F));
    }

    protected void initListeners() {
        saveButton.setOnClickListener(this);
        selectUserLayout.setOnClickListener(this);
        titleEdit.requestFocus();
        titleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A blank or whitespace-only title uses the normal typeface; any visible text
                // switches it to bold.
                if ("".equals(editable.toString().trim())) {
                    titleEdit.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                } else {
                    titleEdit.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                }
            }
        });
        detailEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The counter uses the trimmed length, while the cut below uses the raw length;
                // for example "  abc  " shows 3/220.
                countView.setText(editable.toString().trim().length() + "/220");
                if (editable.length() > 220) {
                    // If the text goes past 220 characters, setText keeps the first 220 and moves
                    // the cursor to the end; this fires the watcher again, but at length 220 no
                    // further cut is made.
                    detailEdit.setText(editable.toString().substring(0, 220));
                    detailEdit.setSelection(220);
                }
                if ("".equals(editable.toString().trim())) {
                    detailEdit.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                } else {
                    detailEdit.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_titlebar_right:
                // A fast repeated tap on send only shows a toast, which prevents duplicate
                // notifications from rapid taps.
                if (com.melneza.baseutils.UiUtils.isFastClick()) {
                    ToastUtils.show(AppContext.getContext(), "请勿频繁点击", Toast.LENGTH_SHORT);
                    return;
                }
                if (!TextUtils.isEmpty(groupId) && isInputValid()){
                    sendNotification();
                }
                break;
            case R.id.rl_select_send_user:
                if (UiUtils.isFastClick()) {
                    return;
                }
                // The current selection is passed back under "selected_integer_arraylist", and
                // request code 1 routes the result to onActivityResult.
                Intent userSelectIntent = new Intent(this, SelectSendUserActivity.class);
                userSelectIntent.putExtra("groupId",groupId);
                userSelectIntent.putIntegerArrayListExtra("selected_integer_arraylist",selectedShowTypes);
                startActivityForResult(userSelectIntent,1);
                break;
            default:
                break;
        }
    }

    private boolean isInputValid(){
        String realTitle = titleEdit.getText().toString().trim();
        // The title must be 1 to 30 characters after trimming; for example a 31-character title is
        // rejected with its length in the toast. The detail text is not checked here; the watcher
        // caps it.
        if (TextUtils.isEmpty(realTitle) || realTitle.length() < 1 || realTitle.length() > 30){
            ToastUtils.showShort("标题不能为空且长度为1-30个字符，当前长度为："+realTitle.length());
            return false;
        }
        // At least one recipient show type is required before sending.
        if (null == selectedShowTypes || 0 == selectedShowTypes.size()){
            ToastUtils.showShort("请选择发送给谁");
            return false;
        }
        return true;
    }

    /**
     * Title and detail are trimmed before sending, and the show-type list object is passed as it
     * stands.
     */
    private void sendNotification(){
        RequestBodyNotify requestBodyNotify = new RequestBodyNotify();
        requestBodyNotify.group_id = groupId;
        requestBodyNotify.title = titleEdit.getText().toString().trim();
        requestBodyNotify.desc = detailEdit.getText().toString().trim();
        requestBodyNotify.notify_show_type = selectedShowTypes;
        ApiClient.getInstance().create(LiveMallApi.class).sendGroupNotify(requestBodyNotify).enqueue(new NetDataCallback() {
            @Override
            protected void success(Object data) {
                handleResult((NotifyListInfo.NotifyBean) data);
            }

            protected void handleResult(NotifyListInfo.NotifyBean notifyBean) {
                // The returned bean gets code 7 and is posted before the activityAlive check, so
                // subscribers get it even if this screen has already gone.
                notifyBean.code = 7;
                EventBus.getDefault().post(notifyBean);
                if (!activityAlive) return;
                ToastUtils.showShort("发布成功");
                finish();
            }
        });
    }
}

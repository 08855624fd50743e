/*
 * Displays one chat group's profile and, when the user's role allows it, lets them edit it.
 * onCreate looks up the views, makes this activity the click listener, then reads the group id
 * from the launching intent and fetches the group details. The response fills the header,
 * introduction, category tags and a horizontal member strip, and the user's role decides whether
 * the member layout or the manager layout is shown. Editing screens are started for a result, and
 * onActivityResult sends the returned name, introduction or category list to the server,
 * refreshing the views only on success. Several changes are announced to other screens through
 * EventBus ResultData events.
 */
package com.melneza.livemall.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import com.melneza.baseutils.StringUtils;
import com.melneza.baseutils.event.ResultData;
import com.melneza.livemall.R;
import com.melneza.livemall.account.UserAccount;
import com.melneza.livemall.adapter.GroupMemberAdapter3;
import com.melneza.livemall.adapter.ProductTypeAdapter;
import com.melneza.livemall.api.LiveMallApi;
import com.melneza.livemall.base.BaseActivity;
import com.melneza.livemall.entity.GroupInfoBean;
import com.melneza.livemall.entity.ModifyGroupInfoBean;
import com.melneza.livemall.entity.RequestBodyUpdateGroupInfo;
import com.melneza.livemall.share.DensityUtil;
import com.melneza.livemall.ui.custom.ExitGroupDialog;
import com.melneza.livemall.ui.fragment.SelectPicDialog;
import com.melneza.retrofithttp.ApiClient;
import com.melneza.retrofithttp.net.NetDataCallback;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.lannevel.baseframe.present.BasePresent;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class GroupInfoActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Role codes compared against the group info's user_member_type. applyMemberType maps 0 and 1
     * to the member layout, 50 and 99 to the manager layout, and 100 to the manager layout plus
     * the groupManager flag. Any other value changes nothing.
     */
    public static final int GROUP_NORMAL = 0;
    public static final int GROUP_PROMOTER = 1;
    public static final int GROUP_TEAMER = 99;
    public static final int GROUP_CONTROL = 50;
    public static final int GROUP_MASTER = 100;

    private ImageView mBackIcon;

    private TextView mTitleView;
    private ImageView tagGroupName;
    private TextView mNameView;
    private TextView mNumberView;
    private ImageView avatarView;
    private TagFlowLayout categoryTags;
    private TextView introduceContent;
    private RecyclerView memberList;
    private ImageView eraser;
    private TextView nameView;
    private RelativeLayout complaintLayout;

    private RelativeLayout riChannelManager;
    private RelativeLayout rlGroupNotifyCenter;
    private RelativeLayout rlControlProductCateTag;
    private LinearLayout rlNormalProductCateTag;
    private TagFlowLayout riProductCateTag;
    private TextView exitGroup;
    private ImageView ivIntroduceIndic;
    private LinearLayout llGroupName;
    private LinearLayout layoutEditProductCategory;
    private LinearLayout rlIndroduce;
    private RelativeLayout rlRvMemberInfo;
    private RequestOptions avatarOptions;
    /**
     * Intent extra keys shared with the editing and management screens; the nickname, good types
     * and introduction keys are also used to read the returned results in onActivityResult.
     */
    private static final String KEY_NICKNAME = "nickname";
    private static final String KEY_GOOD_TYPES = "good_types";
    private static final String KEY_GROUP_INTRODUCE = "group_introduce";
    private static final String KEY_GROUP_ID = "group_id";
    private static final String KEY_GROUP_MANAGER = "group_manager";
    private static final String KEY_USER_TYPE = "user_type";

    /**
     * Request codes given to startActivityForResult and matched in onActivityResult to pick which
     * update to send. SOURCE_NICKNAME_EDIT is not a request code but the value passed as
     * extra_source to the nickname editor.
     */
    private static final int REQUEST_NICKNAME = 2;
    private static final int SOURCE_NICKNAME_EDIT = 1;
    private static final int REQUEST_GOOD_TYPES = 3;
    private static final int REQUEST_INTRODUCE = 4;

    /**
     * Tags passed into updateGroupInfo so its shared success handler knows which view to refresh
     * and which event to post. They are only compared with each other, so UPDATE_NICKNAME sharing
     * the value 100 with GROUP_MASTER has no effect.
     */
    private static final int UPDATE_NICKNAME = 100;
    private static final int UPDATE_INTRODUCE = 101;
    private static final int UPDATE_AVATAR = 102;

    /**
     * 是否是群管理员
     */
    private boolean isManager;

    /**
     * 用户角色
     */
    private int userType;
    /**
     * 群id
     */
    private String groupId;


    /**
     * Last known introduction text, kept so the introduction editor opens pre-filled. It is set
     * from the server response and again after a successful introduction update.
     */
    private String introduction;

    /**
     * Current goods category list. It backs categoryAdapter, decides whether the member layout
     * shows the category row, and is handed to the category editor.
     */
    private ArrayList<String> goodsTypes;
    private TextView groupMenberCount;
    private RelativeLayout rlRootContainer;
    /**
     * Created on the first avatar tap and reused afterwards, so its selection listener is attached
     * only once.
     */
    private SelectPicDialog picSourceFragment;
    /**
     * Rebuilt each time the category list changes. The tag layout that matches the current role is
     * given this adapter.
     */
    private ProductTypeAdapter categoryAdapter;

    private ExitGroupDialog confirmDialog;
    /**
     * Set only for GROUP_MASTER and never cleared here. It is passed to the member list screen,
     * whereas isManager is also true for the control and teamer roles.
     */
    private boolean groupManager;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Order matters: views must be found before listeners are attached, and both must exist
        // before the request whose callback writes into them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_info);
        findViews();
        bindClickListeners();
        loadGroupFromIntent();
    }

    /**
     * 从意图中加载群信息
     */
    private void loadGroupFromIntent() {

        Intent intent = getIntent();
        // The extra key read here is "groupId", not KEY_GROUP_ID. The stored id is reused for
        // retries, every update request and the screens opened from clicks.
        groupId = intent.getStringExtra("groupId");
        loadGroupInfo(groupId);

    }

    /**
     * 加载群信息
     *
     * @param groupId 群id
     */
    private void loadGroupInfo(String groupId) {

        // The fetch is asynchronous and its callbacks may run after the activity has gone, so each
        // UI change is guarded by activityAlive.
        ApiClient.getInstance().create(LiveMallApi.class).getGroupInfo(groupId).enqueue(new NetDataCallback() {
            @Override
            protected void success(Object data) {

                // The untyped result is cast to the group info bean before binding.
                GroupInfoBean groupInfoBean = (GroupInfoBean) data;

                bindGroupInfo(groupInfoBean);

            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // A network-level failure and a server-reported failure (fail below) both swap in
                // the error layout, whose retry action arrives in onRetryClick.
                super.onFailure(call, t);
                if (activityAlive) {
                    showErrorLayout(rlRootContainer);
                }
            }

            @Override
            protected void fail(int errorcode, String errorMsg) {
                super.fail(errorcode, errorMsg);

                if (activityAlive) {
                    showErrorLayout(rlRootContainer);
                }

            }

            /**
             * 绑定数据
             *
             * @param groupInfoBean
             */
            protected void bindGroupInfo(GroupInfoBean groupInfoBean) {
                // Hides any error layout left by an earlier failed attempt before binding, so a
                // successful retry restores the normal content.
                if (activityAlive) {
                    hideErrorLayout(rlRootContainer);
                    if (groupInfoBean != null) {

                        GroupInfoBean.Group_info groupInfo = groupInfoBean.getGroup_info();
                        List<GroupInfoBean.Member_list> member_list = groupInfoBean.getMember_list();

                        if (groupInfo != null) {
                            nameView.setText(groupInfo.getName());
                            Glide.with(GroupInfoActivity.this).load(groupInfo.getAvatar()).apply(avatarOptions).into(avatarView);
                            mNumberView.setText("群号： " + groupInfo.getGroup_id());
                            // The list and adapter are set before applyMemberType runs, because
                            // both setNormalMode and setControlMode read goodsTypes and attach
                            // categoryAdapter to their tag layout.
                            goodsTypes = (ArrayList<String>) groupInfo.getGoods_types();
                            categoryAdapter = new ProductTypeAdapter(goodsTypes);

                            if (StringUtils.isEmpty(groupInfo.getIntroduction())) {
                                introduceContent.setText("简介： 暂无");
                            } else {
                                introduceContent.setText("简介： " + groupInfo.getIntroduction());
                            }

                            // The raw value is stored, possibly empty or null, while the label
                            // above shows placeholder text when it is empty.
                            introduction = groupInfo.getIntroduction();

                            int user_member_type = groupInfo.getUser_member_type();
                            // Manager roles get 15dp left and 5dp top padding on the introduction
                            // text; other roles get 20dp and 8dp. Right and bottom padding are
                            // 20dp and 10dp in both cases, converted to pixels by DensityUtil.
                            if (user_member_type == GROUP_MASTER || user_member_type == GROUP_CONTROL || user_member_type == GROUP_TEAMER) {
                                introduceContent.setPadding(DensityUtil.dip2px(GroupInfoActivity.this, 15.0F), DensityUtil.dip2px(GroupInfoActivity.this, 5.0F), DensityUtil.dip2px(GroupInfoActivity.this, 20.0F), DensityUtil.dip2px(GroupInfoActivity.this, 10.0F));
                            } else {
                                introduceContent.setPadding(DensityUtil.dip2px(GroupInfoActivity.this, 20.0F), DensityUtil.dip2px(GroupInfoActivity.this, 8.0F), DensityUtil.dip2px(GroupInfoActivity.this, 20.0F), DensityUtil.dip2px(GroupInfoActivity.this, 10.0F));
                            }

                            // If groupInfo is null, none of this block runs and no layout mode is
                            // applied, but the member strip below is still bound.
                            applyMemberType(user_member_type);
                            groupMenberCount.setText(groupInfo.getMember_count() + "人");
                        }


                        GroupMemberAdapter3 memberAdapter = new GroupMemberAdapter3(GroupInfoActivity.this, member_list);
                        memberAdapter.setOnMemberClickListener(new GroupMemberAdapter3.OnMemberClickListener() {
                            @Override
                            public void onUserSelected(String userId) {
                                // Tapping your own avatar does nothing; tapping any other member
                                // opens that user's home page.
                                if (!userId.equals(UserAccount.getInstance().getUserId())) {
                                    UserHomePageActivity.start(GroupInfoActivity.this, userId,null);
                                }
                            }
                        });
                        // Members are laid out in a single horizontal row.
                        LinearLayoutManager layoutManager = new LinearLayoutManager(GroupInfoActivity.this);
                        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                        memberList.setLayoutManager(layoutManager);
                        memberList.setAdapter(memberAdapter);
                    } else {
                        // A null response body is treated like a failure.
                        showErrorLayout(rlRootContainer);
                    }
                }


            }
        });

    }

    @Override
    protected void onRetryClick(View v) {
        super.onRetryClick(v);
        // Retrying fetches again with the id read in loadGroupFromIntent.
        loadGroupInfo(groupId);
    }

    /**
     * 应用用户角色的配置到界面
     *
     * @param userType 用户角色
     */
    private void applyMemberType(int userType) {

        // Stored so the member list screen can receive it as KEY_USER_TYPE.
        this.userType = userType;

        switch (userType) {
            case GROUP_NORMAL:
            case GROUP_PROMOTER:
                setNormalMode();
                break;
            case GROUP_CONTROL:
            case GROUP_TEAMER:
                setControlMode();
                break;
            case GROUP_MASTER:
                groupManager = true;
                setControlMode();
                break;
            // Unknown role codes leave every section as the layout file defines it and leave
            // isManager unchanged, which is false on the first load.
            default:
                break;
        }
    }

    /**
     * 设置普通模式
     */
    private void setNormalMode() {

        // isManager gates the edit actions in onClick; clearing it blocks them for ordinary
        // members and promoters.
        isManager = false;

        // The member category row appears only when there is at least one category; a null or
        // empty list hides it.
        if (goodsTypes != null && goodsTypes.size() != 0) {
            rlNormalProductCateTag.setVisibility(View.VISIBLE);
        } else {
            rlNormalProductCateTag.setVisibility(View.GONE);
        }


        rlControlProductCateTag.setVisibility(View.GONE);

        setTitleText(getResources().getString(R.string.group_info));
        complaintLayout.setVisibility(View.VISIBLE);

        tagGroupName.setVisibility(View.GONE);
        eraser.setVisibility(View.GONE);
        rlGroupNotifyCenter.setVisibility(View.GONE);
        riChannelManager.setVisibility(View.GONE);
        rlIndroduce.setVisibility(View.GONE);

        // Members see categories in this read-only tag layout; managers see them in categoryTags
        // inside the editable row.
        riProductCateTag.setAdapter(categoryAdapter);
        exitGroup.setVisibility(View.VISIBLE);
        ivIntroduceIndic.setVisibility(View.GONE);
    }

    /**
     * 设置管理员模式
     */
    private void setControlMode() {
        // Enables the edit actions in onClick for the control, teamer and master roles.
        isManager = true;

        rlNormalProductCateTag.setVisibility(View.GONE);
        rlControlProductCateTag.setVisibility(View.VISIBLE);
        setTitleText(getResources().getString(R.string.group_control));
        complaintLayout.setVisibility(View.GONE);

        tagGroupName.setVisibility(View.VISIBLE);
        eraser.setVisibility(View.VISIBLE);
        rlGroupNotifyCenter.setVisibility(View.VISIBLE);
        riChannelManager.setVisibility(View.VISIBLE);
        exitGroup.setVisibility(View.GONE);
        rlIndroduce.setVisibility(View.VISIBLE);

        // updateGoodsTypes later replaces the adapter on this same layout after the category
        // editor returns.
        categoryTags.setAdapter(categoryAdapter);
        ivIntroduceIndic.setVisibility(View.VISIBLE);

    }

    /**
     * 绑定点击事件监听器
     */
    private void bindClickListeners() {
        // Every click goes through onClick, which dispatches on the view id.
        mBackIcon.setOnClickListener(this);
        riChannelManager.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        llGroupName.setOnClickListener(this);
        layoutEditProductCategory.setOnClickListener(this);
        rlGroupNotifyCenter.setOnClickListener(this);
        rlIndroduce.setOnClickListener(this);
        rlRvMemberInfo.setOnClickListener(this);
        exitGroup.setOnClickListener(this);
        complaintLayout.setOnClickListener(this);
    }

    /**
     * 查找控件
     */
    private void findViews() {

        // The exit dialog is created once here and reused; showExitGroupDialog replaces its
        // listener each time it is shown.
        confirmDialog = new ExitGroupDialog(this);

        rlRootContainer = findViewById(R.id.root_container);

        mBackIcon = (ImageView) findViewById(R.id.group_info_ic_back);
        mTitleView = findViewById(R.id.title_name);
        tagGroupName = (ImageView) findViewById(R.id.group_name_edit_tag);
        mNameView = (TextView) findViewById(R.id.group_name);
        mNumberView = (TextView) findViewById(R.id.group_number);
        categoryTags = (TagFlowLayout) findViewById(R.id.tag_product_category);
        riChannelManager = (RelativeLayout) findViewById(R.id.group_channel_manager);
        avatarView = (ImageView) findViewById(R.id.iv_group_avatar);
        llGroupName = (LinearLayout) findViewById(R.id.container_group_name);
        layoutEditProductCategory = (LinearLayout) findViewById(R.id.edit_product_category);
        rlGroupNotifyCenter = (RelativeLayout) findViewById(R.id.group_notify_center);
        introduceContent = (TextView) findViewById(R.id.group_introduce_content);
        rlIndroduce = (LinearLayout) findViewById(R.id.group_indroduce);
        memberList = (RecyclerView) findViewById(R.id.group_member);
        eraser = (ImageView) findViewById(R.id.et_group_avatar);
        nameView = (TextView) findViewById(R.id.group_name);
        complaintLayout = (RelativeLayout) findViewById(R.id.user_complaint);
        rlRvMemberInfo = (RelativeLayout) findViewById(R.id.rv_member_info);
        rlControlProductCateTag = (RelativeLayout) findViewById(R.id.group_control_product_cate_tag);
        rlNormalProductCateTag = (LinearLayout) findViewById(R.id.group_normal_product_cate_tag);
        riProductCateTag = (TagFlowLayout) findViewById(R.id.product_category_tag);
        exitGroup = (TextView) findViewById(R.id.exit_group);
        ivIntroduceIndic = (ImageView) findViewById(R.id.group_introduce_indic);
        groupMenberCount = (TextView) findViewById(R.id.group_menber_count);
        // Avatars are cropped to a circle. The default avatar drawable is shown while loading, on
        // error, and when the URL is null.
        avatarOptions = RequestOptions.bitmapTransform(new CircleCrop()).placeholder(R.drawable.livemall_default_login_avatar).error(R.drawable.livemall_default_login_avatar).fallback(R.drawable.livemall_default_login_avatar);
    }


    @Override
    public String getPageId() {
        return "p_group_info";
    }

    @Override
    protected BasePresent createPresent() {
        return null;
    }

    @Override
    protected void initViews() {

    }

    /**
     * 设置标题
     *
     * @param title 标题内容
     */
    private void setTitleText(String title) {
        mTitleView.setText(title);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected int getContentViewXmlId() {
        // The layout is set directly in onCreate with setContentView.
        return 0;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled editors and unknown request codes are ignored. Each accepted result starts one
        // server update, and the views change only when that request succeeds.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_NICKNAME) {

                if (data != null) {
                    String nickname = data.getStringExtra(KEY_NICKNAME);
                    // Only the group id and new name parts are sent; the avatar and introduction
                    // parts stay null.
                    updateGroupInfo(null, groupId, nickname, null, UPDATE_NICKNAME);
                }

            } else if (requestCode == REQUEST_GOOD_TYPES) {

                if (data != null) {
                    ArrayList<String> goodTypes = data.getStringArrayListExtra(KEY_GOOD_TYPES);
                    // Categories go through the non-multipart update endpoint, using a request
                    // object instead of form parts.
                    updateGoodsTypes(groupId, goodTypes);
                }

            } else if (requestCode == REQUEST_INTRODUCE) {

                if (data != null) {
                    String groupIntroduce = data.getStringExtra(KEY_GROUP_INTRODUCE);
                    // An empty introduction is still sent, because only null values are skipped
                    // when the parts are built.
                    updateGroupInfo(null, groupId, null, groupIntroduce, UPDATE_INTRODUCE);
                }

            }
        }
    }

    @Override
    public void onClick(View v) {
        // Editing actions check isManager at tap time. The channel manager, exit and complaint
        // entries are not checked here; their visibility is set by the two mode methods.
        switch (v.getId()) {
            case R.id.group_info_ic_back:
                finish();
                break;
            case R.id.container_group_name:
                if (isManager) {
                    openNicknameEdit();
                }
                break;
            case R.id.edit_product_category:

                if (isManager) {
                    Intent intent = new Intent(this, UpdateProductCategoryActivity.class);
                    // The current list pre-fills the editor, and the edited list comes back under
                    // the same key to onActivityResult.
                    intent.putStringArrayListExtra(KEY_GOOD_TYPES, goodsTypes);
                    startActivityForResult(intent, REQUEST_GOOD_TYPES);
                }


                break;
            case R.id.iv_group_avatar:
                if (isManager) {
                    showAvatarPicker();
                }

                break;
            case R.id.group_channel_manager:
                Intent intent = new Intent(this, ChannelManageActivity.class);
                intent.putExtra(KEY_GROUP_ID, groupId);
                startActivity(intent);
                break;
            case R.id.group_notify_center:
                if (isManager) {
                    Intent intent1 = new Intent(this, NotificationActivity.class);
                    // This screen receives the id under "groupId" and the manager flag under
                    // "group_manager", while the channel and member screens receive the id under
                    // KEY_GROUP_ID.
                    intent1.putExtra("groupId", groupId);
                    intent1.putExtra("group_manager", isManager);
                    startActivity(intent1);
                }
                break;
            case R.id.group_indroduce:
                if (isManager) {
                    Intent intent1 = new Intent(this, EtGroupIntroduceActivity.class);
                    intent1.putExtra(KEY_GROUP_INTRODUCE, introduction);
                    startActivityForResult(intent1, REQUEST_INTRODUCE);
                }

                break;
            case R.id.rv_member_info:
                Intent intent1 = new Intent(this, GroupMemberActivity.class);
                intent1.putExtra(KEY_GROUP_ID, groupId);
                // groupManager is true only for the master, while userType carries the exact role
                // code.
                intent1.putExtra(KEY_GROUP_MANAGER, groupManager);
                intent1.putExtra(KEY_USER_TYPE, userType);
                startActivity(intent1);
                break;
            case R.id.exit_group:
                showExitGroupDialog();
                break;
            case R.id.user_complaint:
                // Opens a complaint about this group, identified by the "group" type and its id.
                UserComplaintActivity.start(this, "group", groupId, null, "");
                break;
        }
    }

    /**
     * 显示退出群聊对话框
     */
    private void showExitGroupDialog() {

        // The listener is replaced on each show so that it captures the current groupId.
        confirmDialog.setListener(new ExitGroupDialog.ExitGroupListener() {
            @Override
            public void onEnsure() {

                // Confirming does not close the dialog at once; the dialog is dismissed and the
                // screen finished only after the removal request succeeds.
                ApiClient.getInstance().create(LiveMallApi.class).removeGroupMember(groupId).enqueue(new NetDataCallback() {
                    @Override
                    protected void success(Object data) {
                        if (activityAlive) {
                            if (confirmDialog != null) {
                                confirmDialog.dismiss();
                            }
                            // Posts event code 3 with the group id once the user has left, for
                            // subscribers elsewhere.
                            EventBus.getDefault().post(new ResultData(3, groupId));
                            finish();
                        }
                    }
                });
            }

            @Override
            public void onCancel() {
                if (activityAlive) {
                    confirmDialog.dismiss();
                }
            }
        });
        confirmDialog.show();
    }

    /**
     * 打开昵称编辑
     */
    private void openNicknameEdit() {

        Intent intent = new Intent();
        // The editor receives SOURCE_NICKNAME_EDIT as its source and the current group name,
        // trimmed, as the starting value; the new name comes back under KEY_NICKNAME.
        intent.putExtra("extra_source", SOURCE_NICKNAME_EDIT);
        intent.putExtra("original_name", nameView.getText().toString().trim());
        intent.setClass(this, UpdateNicknameActivity.class);
        startActivityForResult(intent, REQUEST_NICKNAME);

    }

    /**
     * 显示头像选择器
     */
    private void showAvatarPicker() {
        // If the dialog fragment was shown before, it is first removed from the fragment manager
        // and then shown again below. The first call creates it and attaches the listener that
        // uploads the chosen picture.
        if (picSourceFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(picSourceFragment).commit();
        } else {
            picSourceFragment = new SelectPicDialog();
            picSourceFragment.setListener(new SelectPicDialog.OnPicSelectedListener() {
                @Override
                public void onSelected(String path) {
                    // The picked file path becomes the avatar upload, and the name and
                    // introduction fields are left null.
                    updateGroupInfo(path, groupId, null, null, UPDATE_AVATAR);
                }

                @Override
                public void onError(Exception e, String picName) {

                }
            });
        }
        picSourceFragment.show(getSupportFragmentManager(), "selectOrCameraPicFragment");
    }

    /**
     * 更新群的商品类型
     *
     * @param groupId    群id
     * @param goodsTypes 商品类型
     */
    private void updateGoodsTypes(String groupId, final ArrayList<String> goodsTypes) {

        RequestBodyUpdateGroupInfo requestBody = new RequestBodyUpdateGroupInfo();
        // For example, a returned list ["A","B"] is sent with the current group id; on success it
        // replaces goodsTypes, and a fresh adapter is set on categoryTags.
        requestBody.goods_types = goodsTypes;
        requestBody.group_id = groupId;
        ApiClient.getInstance().create(LiveMallApi.class).updateGroupInfo(requestBody).enqueue(new NetDataCallback() {
            @Override
            protected void success(Object data) {
                if (activityAlive) {
                    // The parameter shadows the field, so the explicit qualifier is what stores
                    // the new list.
                    GroupInfoActivity.this.goodsTypes = goodsTypes;
                    categoryAdapter = new ProductTypeAdapter(GroupInfoActivity.this.goodsTypes);
                    categoryTags.setAdapter(categoryAdapter);
                }
            }
        });

    }


    /**
     * 更新群信息（使用了二进制流的上传方式）
     *
     * @param filePath     群头像路径
     * @param groupId      群id
     * @param groupName    群名称
     * @param introduction 群介绍
     * @param requestType  更新类型
     */
    private void updateGroupInfo(final String filePath, final String groupId, final String groupName, final String introduction, final int requestType) {


        // Each optional value becomes a multipart part only when it is non-null, and null parts
        // are passed to updateGroupInfoMultipart as null. For example, an introduction update
        // builds the group id and introduction bodies, while the name body and file part stay
        // null.
        File file = null;
        if (filePath != null) {
            file = new File(filePath);
        }

        // Text parts are created without a media type; the group id part is always included.
        RequestBody groupIdRQBody = RequestBody.create(null, groupId);

        RequestBody nicknameRQBody = null;
        if (groupName != null) {
            nicknameRQBody = RequestBody.create(null, groupName);
        }

        RequestBody introduceRQBody = null;
        if (introduction != null) {
            introduceRQBody = RequestBody.create(null, introduction);
        }

        MultipartBody.Part filePart = null;
        if (file != null) {
            filePart = MultipartBody.Part.createFormData("avatar_image_file", file.getName(), RequestBody.create(MediaType.parse("image/*"), file));
        }

        ApiClient.getInstance().create(LiveMallApi.class).updateGroupInfoMultipart(filePart, groupIdRQBody, nicknameRQBody, introduceRQBody).enqueue(new NetDataCallback() {
            @Override
            protected void success(Object data) {
                ModifyGroupInfoBean groupInfoBean = (ModifyGroupInfoBean) data;
                handleUpdateResult(groupInfoBean);
            }

            /**
             * 处理更新结果
             *
             * @param groupInfoBean
             */
            protected void handleUpdateResult(ModifyGroupInfoBean groupInfoBean) {
                // requestType, captured from the call, decides what is refreshed. The new values
                // come from this method's own arguments, and the response bean is used only for
                // the avatar URL.
                switch (requestType) {
                    case UPDATE_NICKNAME:
                        nameView.setText(groupName);
                        // Event code 10 carries the new group name to other subscribers.
                        EventBus.getDefault().post(new ResultData(10, groupName));
                        break;
                    case UPDATE_INTRODUCE:

                        if (StringUtils.isEmpty(introduction)) {
                            introduceContent.setText("简介： 暂无");
                        } else {
                            introduceContent.setText("简介： " + introduction);
                        }

                        // The parameter shadows the field, so this line stores the new text for
                        // the next edit.
                        GroupInfoActivity.this.introduction = introduction;
                        break;
                    case UPDATE_AVATAR:
                        if (activityAlive) {
                            // The local file is shown at once instead of loading the uploaded
                            // image from the server.
                            Glide.with(GroupInfoActivity.this).load(new File(filePath)).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(avatarView);
                        }
                        if (groupInfoBean != null) {
                            // Event code 9 carries the avatar URL returned by the server.
                            EventBus.getDefault().post(new ResultData(9, groupInfoBean.avatar));
                        }
                        break;
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

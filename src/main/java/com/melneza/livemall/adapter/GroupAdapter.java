/*
 * Lists chat groups as cards with avatar, name, member and channel counts, an introduction that
 * can expand when it is too wide for one line, product-type tags, and a join button. A join click
 * is refused if clicks come too fast. If the user is logged out, it sends them to login. Otherwise
 * it shows the fragment's loading state and calls addGroupMember. On success it posts the group on
 * EventBus with code 4 and logs a join event. If the host activity still exists, it then removes
 * the row from the shared groups list and opens the group's default channel in ChatRoomActivity.
 * The context field is reassigned from the parent every time a holder is created, and holders read
 * it in their constructor.
 */
package com.melneza.livemall.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melneza.baseutils.ImageLoaderUtil;
import com.melneza.baseutils.UiUtils;
import com.melneza.livemall.R;
import com.melneza.livemall.account.UserAccount;
import com.melneza.livemall.api.LiveMallApi;
import com.melneza.livemall.base.BaseActivity;
import com.melneza.livemall.entity.ChatGroup;
import com.melneza.livemall.entity.GroupInfoWithLive;
import com.melneza.livemall.share.ActivityUtils;
import com.melneza.livemall.share.DensityUtil;
import com.melneza.livemall.track.EventTracker;
import com.melneza.livemall.track.TrackParams;
import com.melneza.livemall.ui.activity.ChatRoomActivity;
import com.melneza.livemall.ui.activity.LoginNewActivity;
import com.melneza.livemall.ui.custom.BaseViewHolder;
import com.melneza.livemall.ui.fragment.AllGroupFragment;
import com.melneza.retrofithttp.ApiClient;
import com.melneza.retrofithttp.net.NetDataCallback;
import com.lannevel.stat.boxtracker.util.NetworkUtils;
import com.netease.nim.uikit.widget.CircleImageView;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;

public class GroupAdapter extends RecyclerView.Adapter {
    /**
     * Set by the two-argument constructor and overwritten in createGroupViewHolder; holders,
     * toasts and activity starts all use whatever value it holds at that moment.
     */
    private Context context;

    private List<ChatGroup> groups;

    private OnGroupClickListener listener;

    /**
     * Only set when the constructor's context is a BaseActivity; while null, a successful join
     * still posts and logs but skips row removal and opening the chat room.
     */
    private BaseActivity activity;

    private AllGroupFragment fragment;

    /**
     * Replaces the list reference without notifying the RecyclerView; the caller must trigger the
     * refresh.
     */
    public void setGroups(List<ChatGroup> groups) {
        this.groups = groups;
    }

    public void setOnGroupClickListener(OnGroupClickListener listener) {
        this.listener = listener;
    }

    public void setFragment(AllGroupFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Leaves context, groups and activity null; the count is 0 until setGroups is called, and
     * context is set once the first holder is created.
     */
    public GroupAdapter() {
    }

    public GroupAdapter(Context context, List<ChatGroup> groups) {
        this.context = context;
        this.groups = groups;
        if(context instanceof BaseActivity){
            activity = (BaseActivity) context;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createGroupViewHolder(parent, viewType);
    }

    @NonNull
    public GroupViewHolder createGroupViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Must run before new GroupViewHolder, whose constructor uses context for the sp
        // conversion and screen width.
        this.context = parent.getContext();
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.all_group_list_item, parent, false);
        return new GroupViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        this.bindViewHolder((GroupViewHolder) holder, position);
    }

    public void bindViewHolder(@NonNull GroupViewHolder holder, final int position) {
        // A null entry is skipped entirely, so a recycled holder keeps its previous content and
        // click handler.
        final ChatGroup group = groups.get(position);
        if(group != null){
            holder.bind(group,position,this);

            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Reports the position captured at bind time, which can be stale once rows
                        // have been removed without rebinding.
                        listener.onGroupClick(group, position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return groups == null ? 0 : groups.size();
    }

    class GroupViewHolder extends BaseViewHolder<ChatGroup> {
        private View root;
        private TextView title;
        private TextView joinButton;
        private TextView memberCount;
        private TextView desc;
        private CircleImageView avatar;
        private TagFlowLayout tagContainer;
        private LinearLayout descLayout;
        private TextView openButton;
        private TextView collapseText;

        /**
         * Text measurement setup: the Paint is set to 11sp and is used only to measure the intro
         * string. maxWidth subtracts 60 raw pixels and 75dp from the screen width; on a 1080px
         * screen at density 3 that is 1080 - 60 - 225 = 795px.
         */
        Paint paint;
        int maxWidth;

        public GroupViewHolder(View v) {
            super(v);
            this.root = v;
            this.title = v.findViewById(R.id.tv_title);
            this.joinButton = v.findViewById(R.id.tv_join);
            this.memberCount = v.findViewById(R.id.tv_member_count);
            this.desc = v.findViewById(R.id.tv_desc);
            this.avatar = v.findViewById(R.id.civ_avatar);
            this.tagContainer = v.findViewById(R.id.ll_tag_container);
            this.descLayout = v.findViewById(R.id.ll_desc);
            this.openButton = v.findViewById(R.id.tv_open);
            this.collapseText = v.findViewById(R.id.tv_desc_all);
            paint = new Paint();
            paint.setTextSize(DensityUtil.sp2px(context,  11.0F));
            // width available for the one-line intro, used to decide whether it can expand
            maxWidth = NetworkUtils.getScreenWidth(context) - 30*2 - com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(75.0F);
        }

        /**
         * Swaps the one-line intro for the full text plus "收起" and colors only that suffix; for an
         * intro of "简介：abc" (6 chars) the highlight runs from 6 to 8.
         */
        private void showExpandedDesc(String introText){
            openButton.setVisibility(View.GONE);
            desc.setVisibility(View.GONE);
            collapseText.setVisibility(View.VISIBLE);
            collapseText.setText(introText+"收起");
            ActivityUtils.highlightText(collapseText,introText+"收起",context.getResources().getColor(R.color.color_F75658),introText.length(),(introText+"收起").length());
        }

        private void showCollapsedDesc(){
            openButton.setVisibility(View.VISIBLE);
            desc.setVisibility(View.VISIBLE);
            collapseText.setVisibility(View.GONE);
        }

        @Override
        public void bind(ChatGroup group,int position,RecyclerView.Adapter adapter) {
            ImageLoaderUtil.loadImage(this.avatar, group.getAvatar(), R.drawable.livemall_default_login_avatar);
            this.title.setText(group.getName());
            this.memberCount.setText(group.getMember_count() + "人 " + group.getChannel_count() + "个频道");
            // The prefix is always added, so a null introduction still measures as "简介：null", but
            // the whole intro block is hidden below in that case.
            String introText = "简介："+group.getIntroduction();
            if(paint.measureText(introText) > maxWidth) {
                group.setCanOpen(true);
            } else {
                group.setCanOpen(false);
            }

            if(group.isCanOpen()) {
                if (group.isDescIsOpen()) {
                    showExpandedDesc(introText);
                } else {
                    showCollapsedDesc();
                }
            } else {
                // Short intros always show the single line and never the toggle, even if
                // descIsOpen was left true on the model.
                desc.setVisibility(View.VISIBLE);
                openButton.setVisibility(View.GONE);
                collapseText.setVisibility(View.GONE);
            }

            // Visibility of the inner views is set above regardless; this decides whether the
            // whole block shows, and desc text is only refreshed when there is an introduction.
            if(!TextUtils.isEmpty(group.getIntroduction())) {
                desc.setText(introText);
                descLayout.setVisibility(View.VISIBLE);
            } else {
                descLayout.setVisibility(View.GONE);
            }

            // Toggles the view and the model flag together so the next bind of this group restores
            // the same state; it has no effect when the intro fits.
            descLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(group.isCanOpen()){
                        if (group.isDescIsOpen()) {
                            showCollapsedDesc();//收起
                            group.setDescIsOpen(false);
                        } else {
                            showExpandedDesc(introText);//展开
                            group.setDescIsOpen(true);
                        }
                    }
                }
            });

            // A new tag adapter is built on each bind from the group's goods types; a null or
            // empty list hides the container.
            if (group.getGoods_types() != null && group.getGoods_types().size() > 0) {
                tagContainer.setVisibility(View.VISIBLE);
                tagContainer.setAdapter(new ProductTypeListAdapter(group.getGoods_types()));
            } else {
                tagContainer.setVisibility(View.GONE);
            }


            this.joinButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rapid repeat taps only show a toast and send no request.
                    if(UiUtils.isFastClick()){
                        Toast.makeText(context, "请勿频繁点击", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Logged-out users are sent to login and no request or loading state is
                    // started.
                    if(!UserAccount.getInstance().isLoggedIn()){
                        Intent intent = new Intent(context, LoginNewActivity.class);
                        context.startActivity(intent);
                        return;
                    }

                    if(fragment != null){
                        fragment.showLoading();
                    }

                    // Empty strings are sent when the group has no product name config.
                    String product_name="";
                    String product_name_level1 = "";
                    String product_name_level2 = "";
                    String product_name_level3 ="";
                    if(group.getProduct_name_conf() != null){
                        product_name = group.getProduct_name_conf().getProduct_name();
                        product_name_level1 = group.getProduct_name_conf().getProduct_name_level1();
                        product_name_level2 = group.getProduct_name_conf().getProduct_name_level2();
                        product_name_level3 = group.getProduct_name_conf().getProduct_name_level3();
                    }

                    ApiClient.getInstance().create(LiveMallApi.class).addGroupMember(group.getGroup_id(),product_name,product_name_level1,product_name_level2,product_name_level3,"").enqueue(new NetDataCallback<GroupInfoWithLive>() {
                        @Override
                        protected void success(GroupInfoWithLive groupInfoWithLive) {
                            handleGroupInfo(groupInfoWithLive);
                        }

                        protected void handleGroupInfo(GroupInfoWithLive groupInfoWithLive){
                            // The group object is posted with code set to 4 before any activity
                            // check, so subscribers hear of the join even if the screen is gone.
                            group.code = 4;
                            EventBus.getDefault().post(group);
                            // Tracking also happens before the activity check and uses the
                            // position captured at bind time.
                            trackJoinGroup(group,groupInfoWithLive,position);
                            if(activity == null || !activity.ismIsActivityExist()){
                                return;
                            }
                            // Looks the group up again instead of trusting the bound position,
                            // since other rows may have been removed meanwhile. Removing index 2
                            // of 5 leaves 4 items, so rows 2 and 3 are marked changed and rebind
                            // with fresh positions.
                            int currentPosition = groups.indexOf(group);
                            if(currentPosition >= 0){
                                groups.remove(currentPosition);
                                notifyItemRemoved(currentPosition);
                                notifyItemRangeChanged(currentPosition, groups.size() - currentPosition);
                            }

                            // Opens a chat room only if the response has a channel list containing
                            // a default channel; otherwise the row is just removed.
                            if(groupInfoWithLive != null && groupInfoWithLive.getChannel_list() != null){
                                GroupInfoWithLive.ChannelBean channelBean = findDefaultChannel(groupInfoWithLive.getChannel_list());
                                if(channelBean != null){
                                    startChatRoom(context,channelBean,group.getAvatar(),group.getGroup_id(),group.getName(),channelBean.isChannel_group_head(),group.getUser_member_type());
                                }
                            }
                        }

                        @Override
                        protected void complete() {
                            super.complete();
                            if(fragment != null){
                                fragment.dismissLoading();
                            }
                        }
                    });
                }
            });

        }

    }

    /**
     * Logs nothing without group info in the response. Group id and name come from the response,
     * and the product names come from the local group's config when present.
     */
    private void trackJoinGroup(ChatGroup group,GroupInfoWithLive groupInfoWithLive,int position){
        if(groupInfoWithLive == null || groupInfoWithLive.getGroup_info() == null){return;}
        HashMap<String,String> params = TrackParams.buildParams(null,null,null,null,position+"");
        params.put("group_id",groupInfoWithLive.getGroup_info().getGroup_id());
        params.put("group_name",groupInfoWithLive.getGroup_info().getName());

        if(group != null && group.getProduct_name_conf() != null){
            params.put("product_name",group.getProduct_name_conf().getProduct_name());
            params.put("product_name_level1",group.getProduct_name_conf().getProduct_name_level1());
            params.put("product_name_level2",group.getProduct_name_conf().getProduct_name_level2());
            params.put("product_name_level3",group.getProduct_name_conf().getProduct_name_level3());
        }

        EventTracker.logEvent("u_join_group",params);
    }

    /**
     * Returns the first channel whose default_channel equals TYPE_GENERAL_DEFAULT, or null when
     * none matches or the list is empty.
     */
    private GroupInfoWithLive.ChannelBean findDefaultChannel(List<GroupInfoWithLive.ChannelBean> list){
        for(GroupInfoWithLive.ChannelBean channelBean : list){
            if(GroupInfoWithLive.ChannelBean.TYPE_GENERAL_DEFAULT == channelBean.getDefault_channel()){
                return channelBean;
            }
        }
        return null;
    }

    /**
     * Static so other screens can open a chat room with the same arguments without an adapter
     * instance.
     */
    public static void startChatRoom(Context context, GroupInfoWithLive.ChannelBean channel,String groupAvatar,String groupID,String groupName,boolean isChannelGroupHead,int groupUserMemberType) {
        ChatRoomActivity.start(context,channel,groupAvatar,groupID,groupName,isChannelGroupHead,groupUserMemberType);
    }

    /**
     * Receives the tapped group and the position captured at bind time.
     */
    public interface OnGroupClickListener {
        void onGroupClick(ChatGroup group, int position);
    }
}

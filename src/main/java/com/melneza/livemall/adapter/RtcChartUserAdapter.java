/*
 * Lists users in a real-time session, each row hosting that user's camera and screen surface views
 * with flip switches and info buttons. Row order comes from userIds, and each user's data is
 * looked up by id in usersById; add, remove and update keep the two in step. Binding moves a
 * user's existing surface view out of whatever parent holds it and into the row's container.
 * Switch and info callbacks report the user id with 1001 for the camera and 1002 for the screen.
 * When needNotify is false, the caller must notify the adapter itself.
 */
package com.melneza.livemall.adapter;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melneza.livemall.R;
import com.melneza.livemall.entity.RtcChartUserBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RtcChartUserAdapter extends DividerBaseAdapter{

    /**
     * Defines adapter positions: index i in this list is row i.
     */
    private List<String> userIds = new ArrayList<>();

    /**
     * Holds the bean for each id; insertion order is kept but positions always come from userIds.
     */
    private Map<String,RtcChartUserBean> usersById = new LinkedHashMap<>();

    private UserActionListener listener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createUserViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindViewHolder((UserViewHolder) viewHolder,i);
    }

    public UserViewHolder createUserViewHolder(ViewGroup viewGroup,int pos){
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_rtc_chart_content_user,viewGroup,false);
        return new UserViewHolder(view);
    }

    public void bindViewHolder(UserViewHolder holder,int pos){
        // Both sections are hidden before any early return, so a recycled row never shows the
        // previous user's media sections.
        holder.screenLayout.setVisibility(View.GONE);
        holder.cameraLayout.setVisibility(View.GONE);
        if (userIds.isEmpty()){
            return;
        }
        final RtcChartUserBean userBean = usersById.get(userIds.get(pos));
        // Containers are emptied so a recycled row drops surfaces it hosted for another user
        // before new ones are added.
        holder.cameraContainer.removeAllViews();
        holder.screenContainer.removeAllViews();
        if (userBean == null){
            return;
        }
        if (userBean.mCameraSurface != null){
            holder.cameraLayout.setVisibility(View.VISIBLE);
            // A view can have only one parent, so the surface is detached from its previous
            // container, possibly another row, before addView. Adding it while still attached
            // would throw IllegalStateException.
            ViewParent parent = userBean.mCameraSurface.getParent();
            if (parent != null){
                if (parent instanceof ViewGroup){
                    ((ViewGroup)parent).removeAllViews();
                }
                holder.cameraContainer.removeAllViews();
            }
            holder.cameraContainer.addView(userBean.mCameraSurface,new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (userBean.mScreenSurface != null){
            holder.screenLayout.setVisibility(View.VISIBLE);
            ViewParent parent = userBean.mScreenSurface.getParent();
            if (parent != null){
                if (parent instanceof FrameLayout){
                    ((FrameLayout)parent).removeAllViews();
                }
                holder.screenContainer.removeAllViews();
            }
            holder.screenContainer.addView(userBean.mScreenSurface,new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Listeners are cleared before setChecked, so restoring the saved flip state does not fire
        // the previous row's callback with the wrong user.
        holder.cameraFlip.setOnCheckedChangeListener(null);
        holder.cameraFlip.setChecked(userBean.mIsCameraFlip);
        holder.screenFlip.setOnCheckedChangeListener(null);
        holder.screenFlip.setChecked(userBean.mIsScreenFlip);
        holder.cameraFlip.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (listener != null){
                listener.onFlipChanged(userBean.mUserId, 1001,isChecked);
            }
        });
        holder.screenFlip.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (listener != null){
                listener.onFlipChanged(userBean.mUserId,1002,isChecked);
            }
        });

        holder.cameraInfo.setOnClickListener(v -> {
            if (listener != null){
                listener.onSurfaceClick(userBean.mUserId,1001);
            }
        });
        holder.screenInfo.setOnClickListener(v -> {
            if (listener != null){
                listener.onSurfaceClick(userBean.mUserId,1002);
            }
        });
    }

    @Override
    public int getItemCount() {
        return userIds.size();
    }

    /**
     * Appends without checking for an existing id. A duplicate id adds a second row, while the map
     * keeps only the latest bean, so both rows show it.
     */
    public void addUser(RtcChartUserBean bean,boolean needNotify){
        userIds.add(bean.mUserId);
        usersById.put(bean.mUserId,bean);
        if (needNotify){
            notifyItemInserted(userIds.size() - 1);
        }
    }

    public void removeUser(String user,boolean needNotify){
        // The index is read before removal, so notifyItemRemoved receives the row's old position.
        // An unknown id returns with no change.
        int pos = userIds.indexOf(user);
        if (pos < 0){
            return;
        }
        userIds.remove(user);
        usersById.remove(user);
        if (needNotify){
            notifyItemRemoved(pos);
        }
    }

    /**
     * A known id keeps its row and only swaps the bean, refreshing that one position. An unknown
     * id is appended through addUser.
     */
    public void updateUser(RtcChartUserBean bean,boolean needNotify){
        if (userIds.contains(bean.mUserId)){
            int pos = userIds.indexOf(bean.mUserId);
            usersById.put(bean.mUserId,bean);
            if (needNotify){
                notifyItemChanged(pos);
            }
        }else {
            addUser(bean,needNotify);
        }
    }

    /**
     * Never returns null. An empty or unknown id yields a fresh default bean that is not stored in
     * the adapter.
     */
    public RtcChartUserBean getUser(String user){
        RtcChartUserBean bean;
        if (!TextUtils.isEmpty(user)){
            bean = usersById.get(user);
            if (bean != null){
                return bean;
            }
        }
        bean = new RtcChartUserBean();
        return bean;
    }



    public static class UserViewHolder extends RecyclerView.ViewHolder{

        public LinearLayout cameraLayout;
        public FrameLayout cameraContainer;
        public LinearLayout screenLayout;
        public FrameLayout screenContainer;
        public SwitchCompat cameraFlip;
        public TextView cameraInfo;
        public SwitchCompat screenFlip;
        public TextView screenInfo;


        public UserViewHolder(View itemView) {
            super(itemView);
            cameraLayout = itemView.findViewById(R.id.chart_content_userlist_item_video_layout);
            cameraContainer = itemView.findViewById(R.id.chart_content_userlist_item_surface_container);
            screenLayout = itemView.findViewById(R.id.chart_content_userlist_item_screen_layout);
            screenContainer = itemView.findViewById(R.id.chart_content_userlist_item2_surface_container);
            cameraFlip = itemView.findViewById(R.id.chart_userlist_item_video_flip);
            cameraInfo = itemView.findViewById(R.id.chart_userlist_item_show_video_media_info);
            screenFlip = itemView.findViewById(R.id.chart_userlist_item_screen_flip);
            screenInfo = itemView.findViewById(R.id.chart_userlist_item_show_screen_media_info);
        }
    }

    public void setListener(UserActionListener listener) {
        this.listener = listener;
    }

    public interface UserActionListener {
        void onSurfaceClick(String userId, int mediaType);

        void onFlipChanged(String userId, int mediaType, boolean isFlip);
    }
}

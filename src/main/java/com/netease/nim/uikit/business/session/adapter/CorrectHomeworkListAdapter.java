/*
 * Shows a corrected homework message as a grid of up to six picture slots, each with a badge for
 * its correction result, and opens the correction result screen on tap. The constructor copies the
 * beans into images and pads the list with new empty HomeWorkStatusBean objects up to six. Rows
 * bind from images, while clicks pass the unpadded datas list with the same position, so indexes
 * line up for every real picture. For incoming messages a tap also sends a tracking event built
 * from the id given to setUserId and the signed-in account.
 */
package com.netease.nim.uikit.business.session.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.boxtracker.MultiProcessBoxTracker;
import com.netease.nim.uikit.business.chatroom.module.AccountUtil;
import com.netease.nim.uikit.business.session.activity.CorrectHomeworkPicResultActivity;
import com.netease.nim.uikit.entiy.HomeWorkStatusBean;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CorrectHomeworkListAdapter extends RecyclerView.Adapter<CorrectHomeworkListAdapter.ViewHolder>{
    private OnItemClickListener onItemClickListener;
    /**
     * Slot count; lists at or above this size are not padded.
     */
    private int MAX_HOME_WORK_PIC = 6;
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    public CorrectHomeworkListAdapter() {
    }

    private String userId;
    private Context context;
    private ArrayList<HomeWorkStatusBean> datas;
    private List<HomeWorkStatusBean> images;
    private MsgDirectionEnum msgDirect;
    private RequestOptions options;

    public  void setMsgDirect(MsgDirectionEnum msgDirect){
        this.msgDirect = msgDirect;
    }
    public void setUserId(String userId){
        this.userId = userId;
    }

    public CorrectHomeworkListAdapter(Context context, List<HomeWorkStatusBean> datas) {
        this.context = context;
        // Callers must pass an ArrayList, or this cast throws ClassCastException.
        this.datas = (ArrayList<HomeWorkStatusBean>) datas;
        images = new ArrayList<>();
        images.addAll(datas);
        // Example: two beans get four empty beans appended, for six rows in all.
        if (datas != null && datas.size() < MAX_HOME_WORK_PIC){
            int lastSize = MAX_HOME_WORK_PIC - datas.size();
            for (int i = 0; i < lastSize; i ++){
                images.add(new HomeWorkStatusBean());
            }
        }
        options=RequestOptions
                .bitmapTransform(new CenterCrop())
                .placeholder(R.drawable.default_home_work_pic)
                .error(R.drawable.default_home_work_pic)
                .fallback(R.drawable.default_home_work_pic);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.nim_item_commit_correct_home_work, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        final HomeWorkStatusBean statusBean = images.get(position);
        // A bean whose image is null binds nothing: no image load, no badge change and no click
        // listener.
        if (statusBean.getImage() != null) {
            //不能删除，用来设置占位图
            Glide.with(context).load(statusBean.getImage()).apply(options).into(holder.homeWorkPic);
            // Type 0 hides the badge, 1 shows the error badge, and every other value shows the
            // correct badge.
            if (statusBean.getType() == 0) {
                holder.homeWorkState.setVisibility(View.GONE);
            }else if (statusBean.getType() == 1){
                holder.homeWorkState.setVisibility(View.VISIBLE);
                holder.homeWorkState.setImageResource(R.drawable.home_work_error_small);
            }else {
                holder.homeWorkState.setVisibility(View.VISIBLE);
                holder.homeWorkState.setImageResource(R.drawable.home_work_right_small);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only taps on incoming messages are tracked; the result screen opens on every
                    // tap either way.
                    if (msgDirect == MsgDirectionEnum.In){
                        //统计点击事件
                        updateHomeworkEvent();
                    }
                    CorrectHomeworkPicResultActivity.start(context,datas,position);
                }
            });
        }

    }

    /**
     * Sends the u_correct_image_click event. teamer_user_id comes from setUserId and is null if
     * that was never called. promoter_user_id is added only when AccountUtil has user info, so the
     * map holds one or two keys.
     */
    private void updateHomeworkEvent() {
        HashMap<String, String> params = new HashMap<>();
        params.put("teamer_user_id", userId);
        //当前账号id
        UserInfo userInfo = AccountUtil.getInstance().getUserInfo();
        if (userInfo != null){
            params.put("promoter_user_id",userInfo.getAccount());
        }
        MultiProcessBoxTracker.onEvent(context,"u_correct_image_click",params);

    }

    @Override
    public int getItemCount() {
        return images == null ? 0: images.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder{
        private View itemView;
        private ImageView homeWorkPic;
        private ImageView homeWorkState;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            homeWorkPic = itemView.findViewById(R.id.home_work_picture);
            homeWorkState = itemView.findViewById(R.id.home_work_result);
        }
    }

    public interface OnItemClickListener{
        void onItemClick();
    }
}

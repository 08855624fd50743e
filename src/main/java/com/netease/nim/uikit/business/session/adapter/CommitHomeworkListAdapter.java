/*
 * Shows a submitted homework message as a grid of six image slots and opens a full-size screen
 * when a filled slot is tapped. The constructor copies the picture URLs into images and pads it
 * with empty strings up to six entries. Rows bind from images, while clicks pass the unpadded
 * datas list on, so the two share indexes for every real picture. setMsgDirect decides which
 * screen opens and setUserId supplies the id passed to the correction screen, so both should be
 * set before the user taps.
 */
package com.netease.nim.uikit.business.session.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melneza.baseutils.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.session.activity.CorrectHomeworkPicActivity;
import com.netease.nim.uikit.business.session.activity.WatchHomeworkPicActivity;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;

import java.util.ArrayList;
import java.util.List;

public class CommitHomeworkListAdapter extends RecyclerView.Adapter<CommitHomeworkListAdapter.ViewHolder>{
    private OnItemClickListener onItemClickListener;

    /**
     * Slot count; lists at or above this size are shown without padding.
     */
    private int MAX_HOME_WORK_PIC = 6;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    public CommitHomeworkListAdapter() {
    }

    private Context context;
    private ArrayList<String> datas;
    private MsgDirectionEnum msgDirect;
    private String userId;
    private RequestOptions options;
    private ArrayList<String> images;

    public  void setMsgDirect(MsgDirectionEnum msgDirect){
        this.msgDirect = msgDirect;
    }
    public void setUserId(String userId){
        this.userId = userId;
    }

    public CommitHomeworkListAdapter(Context context, List<String> datas) {
        this.context = context;
        // The caller must pass an ArrayList, or this cast throws ClassCastException.
        this.datas = (ArrayList<String>) datas;
        images = new ArrayList<>();
        images.addAll(datas);
        // Example: four URLs get two empty strings appended, for six rows in all; eight URLs give
        // eight rows.
        if (datas != null && datas.size() < MAX_HOME_WORK_PIC){
            int lastSize = MAX_HOME_WORK_PIC - datas.size();
            for (int i = 0; i < lastSize; i ++){
                images.add("");
            }
        }
        options=RequestOptions.bitmapTransform(new CenterCrop()).placeholder(R.drawable.default_home_work_pic)
                .error(R.drawable.default_home_work_pic).fallback(R.drawable.default_home_work_pic);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.nim_item_commit_home_work, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        final String homeworkPic = images.get(position);
        if (homeworkPic != null) {
            // Empty padding strings are still handed to Glide. options uses the default homework
            // drawable as placeholder, error and fallback image, so padding slots show that
            // drawable.
            Glide.with(context).load(homeworkPic).apply(options).into(holder.itemView);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping a padding slot only shows a short toast.
                if (!"".equals(homeworkPic)){
                    // Incoming messages open the correction screen; anything else, including an
                    // unset direction, opens the read-only viewer.
                    if (msgDirect == MsgDirectionEnum.In){
                        //进入批改页面
                        CorrectHomeworkPicActivity.start(context,datas,position,userId);
                    }else {
                        WatchHomeworkPicActivity.start(context,datas,position);
                    }
                }else {
                    ToastUtils.showShort("请点击相应的图片");
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return images == null ? 0: images.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder{
        private ImageView itemView;

        public ViewHolder(View view) {
            super(view);
            itemView = (ImageView) view;

        }
    }

    public interface OnItemClickListener{
        void onItemClick();
    }
}

/*
 * Edits a list of media paths, either images or videos as chosen by isVideoMode, where the special
 * entry "add" becomes a picker button. Deleting a path removes it from the shared list and puts
 * the "add" entry back at the end if it is missing. Taps open a picker on
 * CreateCommonUseMsgActivity, a video player, or a rotated image preview. Any row tap is also
 * reported to OnImageActionListener. The paths list is shared with the caller and changed in place
 * by deletions.
 */
package com.melneza.livemall.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.melneza.baseutils.AppContext;
import com.melneza.baseutils.ToastUtils;
import com.melneza.baseutils.UiUtils;
import com.melneza.livemall.R;
import com.melneza.livemall.ui.activity.CreateCommonUseMsgActivity;
import com.melneza.livemall.ui.activity.LookGoodEnlargePicActivity;
import com.melneza.livemall.ui.activity.WatchVideoActivity;
import com.netease.nim.uikit.common.ui.imageview.MsgThumbImageView;
import com.netease.nim.uikit.common.util.log.sdk.util.FileUtils;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class ImageListAdapter extends RecyclerView.Adapter {

    /**
     * Starts empty so getItemCount works even when the constructor returns early.
     */
    private List<String> paths = new ArrayList<>();
    private Context context;
    private boolean isVideoMode;
    private OnImageActionListener listener;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((ImageViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public ImageListAdapter(){}

    public ImageListAdapter(Context context, List<String> paths, boolean isVideoMode) {
        // A null list leaves the empty default list, a null context and image mode in place.
        if(paths == null) return;
        this.context = context;
        this.paths = paths;
        this.isVideoMode = isVideoMode;
    }

    @NonNull
    public ImageViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_img, parent,false);
        return new ImageViewHolder(view);
    }

    // The entry "add" stands for the button that picks new media
    public void bindHolder(@NonNull ImageViewHolder holder, final int position) {
        final String path = paths.get(position);
        if(!TextUtils.isEmpty(path)){
            // The play badge marks real video entries only, never the add button.
            if(isVideoMode && !"add".equals(path)){
                holder.playView.setVisibility(View.VISIBLE);
            } else {
                holder.playView.setVisibility(View.GONE);
            }
            if("add".equals(path)){
                holder.deleteView.setVisibility(View.GONE);
                holder.thumbView.setImageResource(R.drawable.add_img);
                holder.thumbView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Too-quick repeat taps show a toast and open no picker.
                        if(UiUtils.isFastClick()){
                            ToastUtils.show(AppContext.getContext(),"",Toast.LENGTH_SHORT);
                            return;
                        }
                        // Picking works only when the adapter lives in CreateCommonUseMsgActivity,
                        // and otherwise the tap does nothing.
                        if(context instanceof CreateCommonUseMsgActivity){
                            CreateCommonUseMsgActivity activity = (CreateCommonUseMsgActivity) context;
                            if(isVideoMode){
                                activity.chooseVideoFromLocal();
                            } else {
                                activity.selectPhotos();
                            }
                        }
                    }
                });
            } else {
                String ext = FileUtils.getExtFromPath(path);
                // Without a file extension the thumbnail is not loaded. When it is loaded, it is
                // sized to a 100dp square with feed_default_bg as fallback.
                if(!TextUtils.isEmpty(ext)){
                    holder.thumbView.loadAsPath(path, DensityUtil.dp2px(100.0F), DensityUtil.dp2px(100.0F), R.drawable.feed_default_bg, ext);
                }
                holder.deleteView.setVisibility(View.VISIBLE);
                holder.deleteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Removal is by value, so it drops the first equal path. The remaining
                        // rows are then renumbered by the notifications below.
                        String item = paths.get(position);
                        paths.remove(item);
                        notifyItemRemoved(position);
                        // Restores the picker after any deletion. For example, [a,b,c] with b
                        // deleted becomes [a,c], then [a,c,add], and item 2 is reported as
                        // inserted.
                        if(!paths.contains("add")){
                            paths.add("add");
                            notifyItemInserted(paths.size() - 1);
                        }
                        // Rebinds every row from the deleted position to the end, because their
                        // click handlers captured old positions. For example, [a,b,add] with a
                        // deleted becomes [b,add], and the range refreshed is (0, 2).
                        notifyItemRangeChanged(position, paths.size() - position);
                    }
                });
                holder.thumbView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(isVideoMode){
                            if(context instanceof Activity){
                                // Video playback needs an Activity context and is skipped
                                // otherwise.
                                WatchVideoActivity.start((Activity)context,path);
                            }
                        } else {
                            openPreview(position);
                        }
                    }
                });
            }

            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listener!=null){
                        // Reads the path at the bound position at tap time, so it reflects
                        // deletions that have been rebound.
                        listener.onImageAction(paths.get(position), position);
                    }
                }
            });
        }
    }

    // Rotates the image list so that the tapped image comes first
    public void openPreview(int p) {
        List<String> showlist = new ArrayList<>();
        showlist.addAll(paths);
        // Only the first "add" entry is removed, leaving just the real paths to preview.
        if(showlist.contains("add")){
            showlist.remove("add");
        }
        ArrayList<String> newlist = new ArrayList<>();
        // For example, [a,b,c] with p = 1 becomes [b,c,a]. The original index p is still passed on
        // alongside the rotated list.
        for(int i=p;i<=showlist.size()-1;i++){
            newlist.add(showlist.get(i));
        }
        for(int i=0;i<=p-1;i++){
            newlist.add(showlist.get(i));
        }
            LookGoodEnlargePicActivity.start(context,newlist,p, false);
    }

    @Override
    public int getItemCount() {
        return paths == null ? 0 : paths.size();
    }


    /**
     * Holds the thumbnail, delete button, play badge and root view of one media tile.
     */
    static class ImageViewHolder extends RecyclerView.ViewHolder{

        private MsgThumbImageView thumbView;
        private ImageView deleteView;
        private ImageView playView;
        private View rootView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            playView = (ImageView) itemView.findViewById(R.id.iv_start);
            deleteView = (ImageView) itemView.findViewById(R.id.iv_del);
            thumbView = (MsgThumbImageView) itemView.findViewById(R.id.iv_msgthumb);
        }
    }

    public interface OnImageActionListener{
        void onImageAction(String path, int position);
    }
}

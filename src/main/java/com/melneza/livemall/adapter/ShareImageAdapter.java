/*
 * Shows goods images with a checkbox on each and keeps a selection list that starts with the first
 * image. bindImage loads each entry as a content Uri or a URL, sets its checkbox from
 * selectedImages, and wires checkbox and image taps. Checkbox changes and selectAll update the
 * selection. When the context is ShareGoodsActivity, they also call its updateCheckCount so the
 * shown count follows. getSelectedImages returns the live list.
 */
package com.melneza.livemall.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melneza.baseutils.ImageLoaderUtil;
import com.melneza.livemall.R;
import com.melneza.livemall.ui.activity.LookGoodEnlargePicActivity;
import com.melneza.livemall.ui.activity.ShareGoodsActivity;

import java.util.ArrayList;

public class ShareImageAdapter extends RecyclerView.Adapter {
    /**
     * Holds image strings, not positions. If a string appears twice in images, both rows show as
     * checked once it is selected, because matching uses contains.
     */
    private ArrayList<String> selectedImages = new ArrayList<>();
    private Context context;
    private ArrayList<String> images;
    private ImageClickListener listener;

    public ShareImageAdapter() {
    }

    /**
     * Preselects the first image, so a new adapter over a non-empty list reports one selected
     * item.
     */
    public ShareImageAdapter(Context context, ArrayList<String> images) {
        this.context = context;
        this.images = images;
        selectedImages.clear();
        if (this.images != null && this.images.size() > 0) {
            selectedImages.add(this.images.get(0));
        }
    }

    public ArrayList<String> getSelectedImages() {
        return selectedImages;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    @NonNull
    @Override
    public ShareImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_goods_share_img, parent, false);
        return new ShareImageViewHolder(view);
    }

    public void bindImage(@NonNull ShareImageViewHolder holder, final int position) {
        final String image = images.get(position);
        if (image != null) {
            // Strings starting with content:/ are parsed into a Uri for the Uri loader. Anything
            // else goes to the URL loader with a user agent.
            if (image.startsWith("content:/")) {
                ImageLoaderUtil.loadUriImage(holder.imageView, Uri.parse(image), R.drawable.feed_default_bg);
            } else {
                ImageLoaderUtil.loadImageWithUserAgent(holder.imageView, image, R.drawable.feed_default_bg);
            }

            // Checked state is set from selectedImages on every bind. Otherwise a reused checkbox
            // would keep the previous row's state.
            if (selectedImages.contains(image)) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }

            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The checkbox has already toggled when this runs, so isChecked gives the new
                    // state. Checked adds the URL and unchecked removes it.
                    AppCompatCheckBox checkBox = ((AppCompatCheckBox) v);
                    String imageUrl = images.get(position);
                    if (checkBox.isChecked()) {
                        selectedImages.add(imageUrl);
                    } else {
                        selectedImages.remove(imageUrl);
                    }
                    // Only a ShareGoodsActivity context gets the count refresh. With any other
                    // context the selection still changes, but nothing is told.
                    if (context != null && context instanceof ShareGoodsActivity) {
                        ((ShareGoodsActivity) context).updateCheckCount();
                    }
                }
            });

            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onImageClick(position, image);
                    }
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindImage((ShareImageViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return images == null ? 0 : images.size();
    }

    public void setListener(ImageClickListener listener) {
        this.listener = listener;
    }

    /**
     * Same rotation as in the grid preview. For position 1 of [a, b, c], the result is [b, c, a],
     * and the unrotated position is still passed.
     */
    public void previewImages(int position, ArrayList<String> images) {
        ArrayList<String> newImages = new ArrayList<>();
        for (int i = position; i <= images.size() - 1; i++) {
            newImages.add(images.get(i));
        }
        for (int i = 0; i <= position - 1; i++) {
            newImages.add(images.get(i));
        }
        LookGoodEnlargePicActivity.start(context, newImages, position, true);
    }

    /**
     * Works as a toggle. With 2 of 4 selected it selects all 4; with all 4 selected it clears the
     * selection. A null or empty list does nothing. notifyDataSetChanged makes every visible
     * checkbox rebind to the new selection.
     */
    public void selectAll() {
        if (images != null && images.size() > 0) {
            if (selectedImages.size() < images.size()) {
                selectedImages.clear();
                selectedImages.addAll(images);
            } else {
                selectedImages.clear();
            }
            notifyDataSetChanged();
            if (context != null && context instanceof ShareGoodsActivity) {
                ((ShareGoodsActivity) context).updateCheckCount();
            }
        }
    }

    static class ShareImageViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private ImageView imageView;
        private AppCompatCheckBox checkBox;

        public ShareImageViewHolder(View view) {
            super(view);
            rootView = view;
            this.imageView = (ImageView) view.findViewById(R.id.iv_goods_icon);
            this.checkBox = (AppCompatCheckBox) view.findViewById(R.id.accheckbox_img);
        }
    }

    public interface ImageClickListener {
        void onImageClick(int position, String image);
    }
}

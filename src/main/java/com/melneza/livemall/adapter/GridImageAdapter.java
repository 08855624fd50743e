/*
 * Shows a list of image URLs as equally sized thumbnails and reports taps to an
 * ImageClickListener. The constructor builds one square LayoutParams from imageSize. bindImage
 * applies that same instance to every row's image view before loading the URL. previewImages
 * rotates a URL list so the tapped image comes first, then opens it in LookGoodEnlargePicActivity.
 */
package com.melneza.livemall.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.melneza.baseutils.ImageLoaderUtil;
import com.melneza.livemall.R;
import com.melneza.livemall.ui.activity.LookGoodEnlargePicActivity;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.ArrayList;

public class GridImageAdapter extends RecyclerView.Adapter {
    private ArrayList<String> selectedImages = new ArrayList<>();
    private Context context;
    private ArrayList<String> images;
    private ImageClickListener listener;
    private RelativeLayout.LayoutParams imageLayoutParams;
    int imageSize = 0;

    public GridImageAdapter() {
    }

    /**
     * imageSize is used in pixels for both width and height, and the params are centered
     * horizontally. The first image, if any, is placed in selectedImages.
     */
    public GridImageAdapter(Context context, ArrayList<String> images,int imageSize) {
        this.context = context;
        this.images = images;
        this.selectedImages.clear();
        if (this.images != null && this.images.size() > 0) {
            selectedImages.add(this.images.get(0));
        }
        this.imageSize = imageSize;
        imageLayoutParams = new RelativeLayout.LayoutParams(this.imageSize, this.imageSize);
        imageLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // 6dp转px
        imageLayoutParams.bottomMargin = DensityUtil.dp2px(6.0F);
    }

    public ArrayList<String> getImages() {
        return images;
    }

    @NonNull
    @Override
    public GridImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_grid_imgs, parent, false);
        return new GridImageViewHolder(view);
    }

    public void bindImage(@NonNull GridImageViewHolder holder, final int position) {
        final String image = images.get(position);
        // Applied even when the URL is null, so every reused thumbnail keeps the same size. The
        // params object is shared, so changing it would resize all thumbnails.
        holder.imageView.setLayoutParams(imageLayoutParams);
        if (image != null) {
            ImageLoaderUtil.loadImage(holder.imageView, image, R.drawable.feed_default_bg);

            // Only rows with a non-null URL get a click handler, and it reports the position and
            // URL from bind time.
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
        bindImage((GridImageViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return images == null ? 0 : images.size();
    }

    public void setListener(ImageClickListener listener) {
        this.listener = listener;
    }

    /**
     * Rotates the list so the tapped image leads. For position 2 of [a, b, c, d], the first loop
     * yields [c, d] and the second [a, b], giving [c, d, a, b]. Position 0 gives an unchanged
     * copy. The unrotated position is still passed to the activity.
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

    static class GridImageViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private ImageView imageView;

        public GridImageViewHolder(View view) {
            super(view);
            rootView = view;
            this.imageView = (ImageView) view.findViewById(R.id.iv_img);
        }
    }

    public interface ImageClickListener {
        void onImageClick(int position, String image);
    }
}

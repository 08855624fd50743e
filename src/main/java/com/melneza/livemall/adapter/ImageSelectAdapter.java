/*
 * Shows image paths as a fixed-size grid with a checkbox per image and records checked paths in a
 * selection list. When the caller passes its own list, that same list is mutated in place. Item
 * size, left margin and row count are computed once in the constructor from the total width and
 * column count. Binding applies them as layout params, and tapping an image opens a preview
 * starting at that image.
 */
package com.melneza.livemall.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.melneza.baseutils.ImageLoaderUtil;
import com.melneza.livemall.R;
import com.melneza.livemall.ui.activity.LookGoodEnlargePicActivity;

import java.util.ArrayList;
import java.util.List;

public class ImageSelectAdapter extends BaseListAdapter<String> {
    /**
     * If the caller passes a list, this field refers to that same object, so the caller sees
     * selections as they happen.
     */
    private List<String> selectedImages = new ArrayList<>();
    private int columns = 1;
    private int spacing = com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(9.0F);
    private int itemSize;
    private int totalWidth;
    private final int itemMargin;
    private int rowCount;
    public ImageSelectAdapter(Context context, List<String> items, List<String> selectedImages,int totalWidth, int columns) {
        super(context, items);
        if (selectedImages != null) {
            this.selectedImages = selectedImages;
        }
        this.totalWidth = totalWidth;
        if (columns > 0) {
            this.columns = columns;
        }
        // With totalWidth 990, spacing 27 (9dp at density 3) and 3 columns: (990 - 54) / 3 = 312px
        // per item.
        itemSize = (this.totalWidth - spacing * (columns - 1)) / columns;

        // For the same numbers: 27 * 2 / 3 / 2 = 9px, applied as a step per column.
        itemMargin = spacing * (columns - 1) / columns / (columns - 1);

        // Fixed at construction from the initial item count, so it does not follow later list
        // changes.
        rowCount = computeRowCount(items.size());

    }

    /**
     * Ceiling division: 7 items in 3 columns give 2 + 1 = 3 rows; 6 items give exactly 2.
     */
    private int computeRowCount(int count) {
        return count / columns + (count % columns > 0 ? 1 : 0);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = inflateItem(R.layout.list_item_agent_buy_goods_imgs, parent);
        return new ImageViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
        // A null entry is treated as the empty path for both selection and loading.
        final String path = items.get(position) != null ? items.get(position) : "";
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemSize, itemSize);
        // The column index is taken as position % 3, so position 4 gets 1 * 9 = 9px.
        params.leftMargin = (position % 3) * itemMargin;
        // Every row except the last gets bottom spacing: with 7 items, position 5 is in row 2 of 3
        // and gets it, position 6 is in row 3 and does not.
        if (computeRowCount(position + 1) < rowCount) {
            params.bottomMargin = spacing;
        }
        imageViewHolder.itemView.setLayoutParams(params);

        if (selectedImages.contains(path)) {
            imageViewHolder.checkBox.setChecked(true);
        } else {
            imageViewHolder.checkBox.setChecked(false);
        }
        imageViewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing first and adding only when checked keeps at most one entry per click
                // for this path.
                selectedImages.remove(path);
                if (imageViewHolder.checkBox.isChecked()) {
                    selectedImages.add(path);
                }
            }
        });


        ImageLoaderUtil.loadImage(imageViewHolder.image,path,R.drawable.feed_default_bg);
        imageViewHolder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPreview(position);
            }
        });
    }

    /**
     * Rotates the list so the tapped image comes first: 4 images tapped at 2 give [2, 3, 0, 1].
     * The original position is still passed along with the rotated list.
     */
    public void openPreview(int position) {
        List<String> tmp = new ArrayList<>();
        tmp.addAll(items);
        
        // the clicked image first, then the rest in order, wrapping around
        ArrayList<String> midList = new ArrayList<>();
        for (int i = position; i <= tmp.size()-1; i++) {
            midList.add(tmp.get(i));
        }
        for (int i = 0; i <= position-1; i++) {
            midList.add(tmp.get(i));
        }
        
        LookGoodEnlargePicActivity.start(context, midList, position, false);
    }

    public class ImageViewHolder extends BaseViewHolder {
        private ImageView image;
        private AppCompatCheckBox checkBox;

        public ImageViewHolder(@NonNull View itemView) {
            super(itemView);
            image = findView(R.id.iv_img);
            checkBox = findView(R.id.accb_img);
        }
    }
}

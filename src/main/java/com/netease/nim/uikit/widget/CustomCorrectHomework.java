package com.netease.nim.uikit.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.netease.nim.uikit.R;

/**
 * 作业图片页: 整页显示作业图片, 右上角按批改结果显示标记。
 * type 0 未批改(无标记), 1 有问题(错误标记), 其他值为没问题(正确标记)。
 */
public class CustomCorrectHomework extends FrameLayout {
    private final String image;
    private int type;
    private final ImageView picture;
    private final ImageView state;

    public CustomCorrectHomework(Context context, String image, int type) {
        super(context);
        this.image = image;
        this.type = type;
        picture = new ImageView(context);
        picture.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(picture, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        state = new ImageView(context);
        addView(state, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        Glide.with(context).load(image).into(picture);
        updateView();
    }

    public String getImage() {
        return image;
    }

    public int getType() {
        return type;
    }

    /**
     * 只记下新的批改结果, 页面重新加入时(updateView)才显示。
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * 按当前 type 显示标记。
     */
    public void updateView() {
        if (type == 0) {
            state.setVisibility(View.GONE);
        } else {
            state.setVisibility(View.VISIBLE);
            state.setImageResource(type == 1 ? R.drawable.home_work_error_small : R.drawable.home_work_right_small);
        }
    }
}

/*
 * Shows the fan intimacy level-up popup, with the reply's toast text as its title, the old medal
 * in current_level and the new medal in next_level. A confirm button closes it. Callers build it
 * with the one-argument constructor, fill it with either setData overload and then call show. The
 * bean overload reads FansLevelUpdateBean fields, while the string overload takes the same three
 * values separately.
 */
package com.melneza.livemall.fans;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.melneza.baseutils.ImageLoaderUtil;
import com.melneza.baseutils.StringUtils;
import com.melneza.livemall.R;
import com.melneza.livemall.entity.FansLevelUpdateBean;

/**
 * 亲密度升级弹窗
 */
public class FansLevelUpdateDialog extends Dialog {

    /**
     * Only this constructor clears the window background and inflates the layout. The other two
     * pass straight to Dialog, so setData relies on the views this one creates.
     */
    public FansLevelUpdateDialog(@NonNull Context context) {
        super(context);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        initView();
    }

    public FansLevelUpdateDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected FansLevelUpdateDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private void initView() {
        // The window spans the screen width, wraps its content height and is centred.
        setContentView(R.layout.dialog_fans_level_update);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);


        // The confirm button only dismisses the popup and reports nothing back to the caller.
        findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    public void setData(FansLevelUpdateBean bean) {
        TextView title = findViewById(R.id.title);
        title.setText(bean.toast);
        // An empty URL skips the load, so the image view keeps what the layout gives it.
        // fans_color_level_default is passed to the loader as the default drawable.
        if (StringUtils.isNotEmpty(bean.old_medal_image)) {
            ImageView current_level = findViewById(R.id.current_level);
            ImageLoaderUtil.loadImageWithUserAgent(current_level, bean.old_medal_image, R.drawable.fans_color_level_default);
        }
        if (StringUtils.isNotEmpty(bean.medal_image)) {
            ImageView next_level = findViewById(R.id.next_level);
            ImageLoaderUtil.loadImageWithUserAgent(next_level, bean.medal_image, R.drawable.fans_color_level_default);
        }
    }

    /**
     * Does the same as the bean overload, for callers holding the values separately, such as the
     * reward-video upgrade reply.
     */
    public void setData(String old_medal_image, String medal_image, String toast) {
        TextView title = findViewById(R.id.title);
        title.setText(toast);
        if (StringUtils.isNotEmpty(old_medal_image)) {
            ImageView current_level = findViewById(R.id.current_level);
            ImageLoaderUtil.loadImageWithUserAgent(current_level, old_medal_image, R.drawable.fans_color_level_default);
        }
        if (StringUtils.isNotEmpty(medal_image)) {
            ImageView next_level = findViewById(R.id.next_level);
            ImageLoaderUtil.loadImageWithUserAgent(next_level, medal_image, R.drawable.fans_color_level_default);
        }
    }
}

package com.melneza.livemall.ui.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.melneza.livemall.R;

/**
 * 看视频领奖励弹窗：关闭回调 action 1，按钮回调 action 2，关闭后回调 onDismiss。
 */
public class VideoRewardDialog extends Dialog {

    public static final int ACTION_CLOSE = 1;
    public static final int ACTION_BUTTON = 2;

    private TextView titleView;
    private TextView subtitleView;
    private TextView coinView;
    private TextView buttonView;
    private int type;
    private Listener listener;

    public VideoRewardDialog(@NonNull Context context) {
        super(context, R.style.BaseDialog);
        setContentView(R.layout.dialog_video_reward);
        titleView = (TextView) findViewById(R.id.tv_title);
        subtitleView = (TextView) findViewById(R.id.tv_subtitle);
        coinView = (TextView) findViewById(R.id.tv_coin);
        buttonView = (TextView) findViewById(R.id.tv_button);
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onAction(ACTION_CLOSE);
                }
            }
        });
        buttonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onAction(ACTION_BUTTON);
                }
            }
        });
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setSubtitle(String subtitle) {
        subtitleView.setText(subtitle);
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setCoin(int coin) {
        coinView.setText("+" + coin + "金币");
    }

    public void setButtonContent(String content) {
        buttonView.setText(content);
    }

    public interface Listener {
        void onAction(int action);

        void onDismiss();
    }
}

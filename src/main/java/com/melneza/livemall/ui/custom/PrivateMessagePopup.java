/*
 * Shows an incoming private message as a banner added directly through the window manager at the
 * top of the screen. The banner slides down into view and slides back up when dismissed. show
 * builds and attaches the view, then setMessage fills it in, and a handler closes the banner after
 * five seconds unless the user acts first. The class is its own touch listener: dragging up moves
 * the banner, and on release a long or fast drag dismisses it. A touch that barely moved counts as
 * a tap and opens a chat or the main screen, and anything else snaps the banner back.
 */
package com.melneza.livemall.ui.custom;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melneza.livemall.MainActivity;
import com.melneza.livemall.R;
import com.melneza.livemall.ui.activity.P2PMessageActivity;
import com.bumptech.glide.Glide;
import com.netease.nim.uikit.boxtracker.MultiProcessBoxTracker;
import com.netease.nim.uikit.business.chatroom.module.AccountUtil;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import java.util.HashMap;

public class PrivateMessagePopup implements View.OnTouchListener {
    private Context context;
    private ImageView avatarView;
    private TextView nickNameView;
    private TextView messageView;
    private WindowManager.LayoutParams layoutParams;
    private WindowManager windowManager;
    private LinearLayout popupView;

    /**
     * Raw screen Y of the last ACTION_DOWN; drags are measured from this point.
     */
    private int touchStartY;
    /**
     * Obtained once in the constructor; released and nulled when a dismiss animation ends.
     */
    private VelocityTracker velocityTracker;

    private String accId;
    private String nickName;
    private String avatarUrl;
    private boolean superPromoter;

    private final String userIdKey = "user_id";
    private final String toAccIdKey = "to_acc_id";
    /**
     * Bound to the looper of the thread that creates the popup, so that thread must have one.
     * handleMessage ignores msg.what, so any message it receives closes the popup.
     */
    private Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismiss();
        }
    };

    public PrivateMessagePopup(Context context) {
        this.context = context;
        velocityTracker = VelocityTracker.obtain();
    }

    /**
     * Starts one full banner height above the top edge; this relies on addToWindow having already
     * measured popupView.
     */
    private void animateIn() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(popupView, "translationY",
                -popupView.getMeasuredHeight(), 0);
        animator.setDuration(600);
        animator.start();
    }

    private void dismiss() {
        // Returns when the popup was never shown or has already been removed, so hide and the
        // timer can both fire without error.
        if (null == popupView || null == popupView.getParent()) return;
        ObjectAnimator animator = ObjectAnimator.ofFloat(popupView, "translationY",
                popupView.getTranslationY(), -popupView.getMeasuredHeight());
        animator.setDuration(600);
        animator.start();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Parent is checked again because the view may have been removed during the 600 ms
                // animation; removing it twice would fail.
                if (null != popupView && null != popupView.getParent()) {
                    windowManager.removeView(popupView);
                }
                if (null != velocityTracker) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
            }

            @Override
            public void onAnimationPause(Animator animation) {
                super.onAnimationPause(animation);
            }

            @Override
            public void onAnimationResume(Animator animation) {
                super.onAnimationResume(animation);
            }
        });
    }

    /**
     * Order matters: the view must be built and attached before animateIn reads its measured
     * height, and the 5000 ms timer starts only after that.
     */
    public void show() {
        addToWindow();
        animateIn();
        handler.sendEmptyMessageDelayed(0x14, 5000);
    }

    public void hide() {
        dismiss();
    }

    private void addToWindow() {
        // A new wrapper view is built on every show, so views from an earlier show are never
        // reused.
        popupView = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        popupView.setLayoutParams(layoutParams);
        View view = View.inflate(context, R.layout.view_private_message, null);
        bindViews(view);
        popupView.setOnTouchListener(this);
        popupView.addView(view);

        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.layoutParams = new WindowManager.LayoutParams();
        this.layoutParams.flags = 8 | 32 | 256 | 1024;
        this.layoutParams.gravity = Gravity.TOP;
        this.layoutParams.x = 0;
        this.layoutParams.y = 0;
        this.layoutParams.format = PixelFormat.TRANSLUCENT;
        this.layoutParams.alpha = 1.0f;
        // The content is measured with no size limits so its natural height can size the window.
        // That way the window covers only the banner strip and not the whole screen.
        popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        this.layoutParams.height = popupView.getMeasuredHeight();
        this.layoutParams.horizontalMargin = 0;
        windowManager.addView(popupView, this.layoutParams);
    }

    private void bindViews(View view) {
        nickNameView = (TextView) view.findViewById(R.id.nick_name);
        messageView = (TextView) view.findViewById(R.id.message_content);
        avatarView = (ImageView) view.findViewById(R.id.friend_avatar);
    }

    /**
     * The text and avatar views exist only after show has built them, so this must be called after
     * show. Account, nickname and avatar are also kept for the tap action. Glide loads the avatar
     * image asynchronously.
     */
    public void setMessage(String account, String nickName, String message, String avatar, boolean superPromoter) {
        this.accId = account;
        this.nickName = nickName;
        this.avatarUrl = avatar;
        this.superPromoter = superPromoter;
        this.nickNameView.setText(nickName);
        this.messageView.setText(message);
        Glide.with(context).load(avatar).into(avatarView);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (null != velocityTracker) {
            velocityTracker.addMovement(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int currentTouchY = (int) event.getRawY();
                int dY = currentTouchY - touchStartY;
                // Only upward movement moves the banner; dragging down leaves it where it is.
                if (dY < 0) popupView.setTranslationY(currentTouchY - touchStartY);
                break;
            case MotionEvent.ACTION_UP:
                // The first check dismisses when the banner was dragged up more than two thirds of
                // its height; for a 150 px banner that is more than 100 px.
                if (Math.abs(popupView.getTranslationY()) > popupView.getMeasuredHeight() / 1.5) {
                    dismiss();
                } else if (Math.abs(popupView.getTranslationY()) <= ViewConfiguration.get(context).getScaledTouchSlop()) {
                    onPopupClick();
                } else {
                    float yVelocity = 0;
                    if (null != velocityTracker) {
                        // Units of 1000 give the velocity in pixels per second. An upward fling
                        // faster than 100 px/s then dismisses, while a slower release resets the
                        // translation to 0.
                        velocityTracker.computeCurrentVelocity(1000);
                        yVelocity = velocityTracker.getYVelocity();
                    }
                    if (Math.abs(yVelocity) > 100) {
                        dismiss();
                    } else {
                        popupView.setTranslationY(0);
                    }
                }
                break;
        }
        // Returning true claims every event, so the down gesture is followed by its move and up
        // events.
        return true;
    }

    private void onPopupClick() {
        // A super promoter opens the main activity on its super-promoter tab and does not hide the
        // popup; the five-second timer still closes it. Other senders are tracked and opened in a
        // one-to-one chat, and the popup is hidden right away.
        if (superPromoter) {
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("switch_to_super_promoter_tab", true);
            context.startActivity(intent);
        } else {
            trackPopupClick(accId);
            P2PMessageActivity.start(context, accId, null, null, nickName, avatarUrl, 0, null);
            hide();
        }
    }

    /**
     * user_id is added only when the current user's info can be read; to_acc_id and entrance are
     * always sent.
     */
    private void trackPopupClick(String accId) {
        HashMap<String, String> params = new HashMap<>();
        UserInfo userInfo = AccountUtil.getInstance().getUserInfo();
        if (null != userInfo) {
            params.put(userIdKey, userInfo.getAccount());
        }
        params.put(toAccIdKey, accId);
        params.put("entrance", "message_pop_up");
        MultiProcessBoxTracker.onEvent(context, "u_private_message_click", params);
    }
}

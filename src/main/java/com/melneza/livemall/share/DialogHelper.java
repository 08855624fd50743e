/*
 * Builds the app's modal dialogs: a guide prompt, a two-button confirmation, a guide-complete
 * notice, a permission-settings prompt, a bottom sheet, a check-in dialog with a countdown, and a
 * task award list. Each static method inflates or builds a layout into a new Dialog and wires
 * click handlers that dismiss it or report back through ConfirmListener or DualButtonListener. It
 * then returns the Dialog so the caller can keep or dismiss it, and most methods show the dialog
 * first. Most also return null without building anything when the activity is null or finishing.
 * The only shared state is permissionDialogShowing, which is raised while the permission dialog
 * exists.
 */
package com.melneza.livemall.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melneza.livemall.R;
import com.melneza.livemall.entity.DialogItem;

public class DialogHelper {

    /**
     * 显示指导dialog
     */
    public static Dialog showGuideDialog(Activity activity, final DualButtonListener listener, int width, int height) {
        // Returns null without creating a dialog when the activity is gone or finishing, so no
        // window is attached to an activity that is closing.
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        final Dialog dialog = new Dialog(activity, R.style.dialog);
        // width and height size the inflated layout through the LayoutParams passed to
        // setContentView, and these values are in pixels.
        LayoutParams params = new LayoutParams(width, height);
        View layout = LayoutInflater.from(activity).inflate(R.layout.guide_dialog_layout_one, null, false);

        dialog.setContentView(layout, params);
        dialog.setCanceledOnTouchOutside(false);
        // The guide image acts as the proceed button: it reports onLeftClick to the listener first
        // and then dismisses. onRightClick is never called from this dialog.
        ImageView imageView = dialog.findViewById(R.id.go_guide_process);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onLeftClick();
                dialog.dismiss();
            }
        });
        // The close icon only dismisses and does not notify the listener.
        View views = dialog.findViewById(R.id.dialog_close_iv);
        views.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }


    /**
     * 展示双按钮弹框
     *
     * @param activity
     * @param content             弹框标题
     * @param leftBtn             左边按钮文案
     * @param rightBtn            右边按钮文案
     * @param dismissListener     侦听器
     * @param dualButtonListener
     */
    public static Dialog showTwoButtonDialog(Activity activity, String content, String desc, String leftBtn,
                                             String rightBtn, int iconId, DialogInterface.OnDismissListener dismissListener,
                                             final DualButtonListener dualButtonListener) {
        // Returns null and shows nothing whenever TeacherDialogHelper.canShowDialog reports true
        // for this activity.
        if (TeacherDialogHelper.canShowDialog(activity)) {
            return null;
        }

        // Besides null and finishing activities, this check also rejects a destroyed activity.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return null;
        }
        final Dialog dialog = new Dialog(activity, R.style.BaseDialog);
        dialog.setContentView(R.layout.dialog_show_left_and_right_btn);
        TextView contentTv = dialog.findViewById(R.id.content_text);
        TextView leftBtnTv = dialog.findViewById(R.id.btn_left);
        // The button backgrounds use ripple_bg on API 21 (Lollipop) and later, and
        // ripple_bg_drawable on older versions. The right button below follows the same rule.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            leftBtnTv.setBackgroundResource(R.drawable.ripple_bg);
        } else {
            leftBtnTv.setBackgroundResource(R.drawable.ripple_bg_drawable);
        }

        TextView rightBtnTv = dialog.findViewById(R.id.btn_right);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            rightBtnTv.setBackgroundResource(R.drawable.ripple_bg);
        } else {
            rightBtnTv.setBackgroundResource(R.drawable.ripple_bg_drawable);
        }
        // A null or empty title hides its view instead of leaving a blank line, and the desc view
        // below follows the same rule.
        if (TextUtils.isEmpty(content)) {
            contentTv.setVisibility(View.GONE);
        } else {
            contentTv.setVisibility(View.VISIBLE);
            contentTv.setText(content);
        }

        leftBtnTv.setText(leftBtn);
        rightBtnTv.setText(rightBtn);

        final TextView descTv = dialog.findViewById(R.id.desc);
        if (TextUtils.isEmpty(desc)) {
            descTv.setVisibility(View.GONE);
        } else {
            descTv.setVisibility(View.VISIBLE);
            descTv.setText(desc);
        }

        final ImageView iconIv = dialog.findViewById(R.id.icon);
        // Both -1 and 0 mean no icon, so a caller without an image can pass either one. Any other
        // value is used as a drawable resource id.
        if (iconId == -1 || iconId == 0) {
            iconIv.setVisibility(View.GONE);
        } else {
            iconIv.setVisibility(View.VISIBLE);
            iconIv.setImageResource(iconId);
        }

        // A null dismissListener leaves the dialog's dismiss listener unset.
        if (dismissListener != null) {
            dialog.setOnDismissListener(dismissListener);
        }
        // Each button dismisses the dialog before it invokes its callback. A null
        // dualButtonListener turns both buttons into plain close buttons.
        leftBtnTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (dualButtonListener != null) {
                    dualButtonListener.onLeftClick();
                }
            }
        });
        rightBtnTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (dualButtonListener != null) {
                    dualButtonListener.onRightClick();
                }
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * 显示指导完成的dialog
     *
     * @param activity
     * @param text
     */
    public static Dialog showGuideCompleteDialog(Activity activity, String text, final ConfirmListener confirmListener) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        final Dialog dialog = new Dialog(activity, R.style.BaseDialog);
        // Html.fromHtml parses text as HTML, so any markup in it is rendered rather than shown
        // literally.
        dialog.setContentView(R.layout.dialog_for_guide_complete);
        TextView textView = dialog.findViewById(R.id.tv);
        textView.setText(Html.fromHtml(text));
        ImageView confirmIv = dialog.findViewById(R.id.confirm);
        // The confirm image does not dismiss the dialog. Because the dialog cannot be cancelled by
        // the back button or by outside touches, it stays open until the caller closes it through
        // the returned Dialog.
        confirmIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }


    /**
     * True from the moment showPermissionNeverAskDialog builds its dialog until that dialog is
     * dismissed. It is a plain static flag with no synchronization.
     */
    public static boolean permissionDialogShowing = false;

    /**
     * Builds, but does not show, a non-cancelable dialog that points the user to permission
     * settings, so the caller must call show() on the result. OK opens settings through
     * PermissionSettingsHelper and then dismisses. Both buttons end in dismiss, which resets
     * permissionDialogShowing through the dismiss listener.
     */
    public static Dialog showPermissionNeverAskDialog(final Context context, String content) {
        final Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.dialog_permission_never_ask);
        dialog.setCancelable(false);
        TextView contentTv = dialog.findViewById(R.id.tv_permisstion_content);
        TextView cancelBtn = dialog.findViewById(R.id.btn_close);
        TextView okBtn = dialog.findViewById(R.id.btn_ok);
        // A null or empty content keeps whatever text the layout already defines.
        if (!TextUtils.isEmpty(content)) {
            contentTv.setText(content);
        }
        okBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionSettingsHelper.openPermissionSettings(context);
                dialog.dismiss();
            }
        });
        cancelBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                permissionDialogShowing = false;
            }
        });
        permissionDialogShowing = true;
        return dialog;
    }

    /**
     * 底部弹框(没背景)
     *
     * @param activity
     * @param layoutId 布局id
     */
    public static Dialog showCustomBottomDialog(Activity activity, int layoutId) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        final Dialog dialog = new Dialog(activity, R.style.BaseDialog);
        // requestFeature must run before setContentView, or the window throws. The transparent
        // background and bottom gravity let the layout itself draw a sheet anchored to the bottom
        // of the screen.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().getAttributes().gravity = Gravity.BOTTOM;
        dialog.setContentView(layoutId);
        // Calling setLayout after the content is set stretches the window to full width while its
        // height follows the content.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    /**
     * 签到弹框
     *
     * @param activity
     * @param desc
     * @param btn
     * @param countdownSeconds
     * @param needSignIn            为 true 时显示倒计时并在点击按钮时回调
     * @param confirmListener
     * @return
     */
    public static Dialog showCheckInDialog(Activity activity, String desc, String btn, int countdownSeconds,
                                           final boolean needSignIn, final ConfirmListener confirmListener) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        final Dialog dialog = new Dialog(activity, R.style.BaseDialog);
        dialog.setContentView(R.layout.dialog_for_check_in);
        TextView descTv = dialog.findViewById(R.id.desc_tv);
        TextView btnTv = dialog.findViewById(R.id.btn_tv);
        final TextView countdownTv = dialog.findViewById(R.id.countdown_tv);
        ImageView closeIv = dialog.findViewById(R.id.close_iv);
        closeIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // 倒计时期间隐藏关闭按钮
        if (needSignIn && countdownSeconds > 0) {
            closeIv.setVisibility(View.GONE);
            countdownTv.setVisibility(View.VISIBLE);
            // The timer runs for countdownSeconds * 1000 ms and ticks once a second. For 5 seconds
            // that is 5000 ms, and a tick with 2400 ms left shows 2秒, because integer division
            // drops the fraction.
            new CountDownTimer(countdownSeconds * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    int seconds = (int) (millisUntilFinished / 1000);
                    if (countdownTv != null) {
                        countdownTv.setText(seconds + "秒");
                    }
                }

                @Override
                public void onFinish() {
                    // 倒计时结束后隐藏倒计时并显示关闭按钮
                    countdownTv.setVisibility(View.GONE);
                    closeIv.setVisibility(View.VISIBLE);
                }
            }.start();
        } else {
            // Without sign-in, or with a countdown of zero or less, the close button is available
            // at once and no timer starts.
            closeIv.setVisibility(View.VISIBLE);
            countdownTv.setVisibility(View.GONE);
        }

        descTv.setText(desc);
        btnTv.setText(btn);

        // The button always dismisses, but it reports onConfirm only when needSignIn is true. With
        // needSignIn false it acts as a plain close button.
        btnTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (needSignIn) {
                    if (confirmListener != null) {
                        confirmListener.onConfirm();
                    }
                }
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    /**
     * Single callback for dialogs with one confirming action, used by the guide-complete and
     * check-in dialogs.
     */
    public interface ConfirmListener {
        void onConfirm();
    }

    /**
     * Callback for two-action dialogs. showTwoButtonDialog calls onLeftClick or onRightClick to
     * match the tapped button, while showGuideDialog only ever calls onLeftClick.
     */
    public interface DualButtonListener {

        void onLeftClick();

        void onRightClick();
    }

    /**
     * 任务奖励弹窗：每个奖励一行（描述和金币数），点一下关闭。没有奖励时不弹。
     */
    public static Dialog showTaskAwardDialog(Activity activity, java.util.List<DialogItem> items) {
        // A null or empty list returns null before any dialog is built.
        if (activity == null || activity.isFinishing() || items == null || items.isEmpty()) {
            return null;
        }
        final Dialog dialog = new Dialog(activity, R.style.BaseDialog);
        // The content is built in code: a vertical white panel with 16 dp of padding on every
        // side, converted to pixels by UiUtils.dp2px.
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        int padding = com.melneza.baseutils.UiUtils.dp2px(activity, 16);
        content.setPadding(padding, padding, padding, padding);
        for (DialogItem item : items) {
            TextView itemView = new TextView(activity);
            itemView.setTextColor(Color.BLACK);
            // Each row reads the description, two spaces, a plus sign, the coin amount and 金币. For
            // example, a description of 签到 with 10 coins gives 签到  +10金币.
            itemView.setText(item.getDes() + "  +" + item.getCoin_amount() + "金币");
            content.addView(itemView);
        }
        // A click on the panel dismisses the dialog. The row TextViews are not made clickable, so
        // taps on them fall through to the panel.
        content.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(content);
        dialog.show();
        return dialog;
    }
}

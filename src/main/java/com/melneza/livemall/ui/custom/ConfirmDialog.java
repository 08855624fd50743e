/*
 * Shows a confirm dialog that fills the screen width, sits at the bottom, and has an optional
 * icon, title, content text and confirm and cancel buttons. The views are inflated once in the
 * constructor. The text setters skip empty strings so the layout's default text stays. The nested
 * Builder collects values and pushes them through those same setters right after construction.
 * Button taps go to a single OnButtonClickListener, and neither button closes the dialog on its
 * own, so the listener must call dismiss to close it.
 */
package com.melneza.livemall.ui.custom;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melneza.baseutils.StringUtils;
import com.melneza.livemall.R;
import com.melneza.livemall.share.DensityUtil;

public class ConfirmDialog extends Dialog {
    private OnButtonClickListener buttonListener;
    private ImageView iconView;
    private TextView titleView;
    private TextView contentView;
    private TextView confirmButton;
    private TextView cancelButton;
    private LinearLayout buttonContainer;
    /**
     * Kept only to convert dp values to pixels in setCancelVisible.
     */
    private Context context;

    public ConfirmDialog(@NonNull Context context) {
        super(context);
        this.context = context;

        // A transparent window background means only the shapes drawn by the layout are visible,
        // not the default dialog frame.
        getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        getWindow().getAttributes().gravity = Gravity.BOTTOM;
        // initViews must run before bindClickListeners, because the listeners attach to the button
        // views that initViews looks up.
        initViews();
        bindClickListeners();
    }

    private void bindClickListeners() {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, a tap does nothing and the dialog stays open.
                if (null != buttonListener) {
                    buttonListener.onConfirm();
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != buttonListener) {
                    buttonListener.onCancel();
                }
            }
        });
    }

    /**
     * Only one listener is held; a later call replaces the earlier one, and passing null turns the
     * buttons into no-ops.
     */
    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.buttonListener = listener;
    }

    private void initViews() {
        setContentView(R.layout.livemall_custom_dialog);
        // This must come after setContentView so the full-width, content-height size applies to
        // the window that holds the inflated layout.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        iconView = (ImageView) findViewById(R.id.custom_icon_tip);
        titleView = (TextView) findViewById(R.id.dialog_title);
        contentView = (TextView) findViewById(R.id.dialog_content);
        confirmButton = (TextView) findViewById(R.id.ensure);
        cancelButton = (TextView) findViewById(R.id.cancel);
        buttonContainer = (LinearLayout) findViewById(R.id.sure_and_cancel_container);
    }

    /**
     * This overload takes a String, so calls with a String argument pick it over
     * Dialog.setTitle(CharSequence) and write into the layout's title view instead of the window
     * title.
     */
    public void setTitle(String title) {
        // An empty title keeps whatever text the view already shows, so the Builder can pass unset
        // fields without wiping layout defaults.
        if (StringUtils.isEmpty(title)) {
            return;
        }
        this.titleView.setText(title);
    }

    public void setContent(String content) {
        if (StringUtils.isEmpty(content)) {
            return;
        }
        this.contentView.setText(content);
    }

    public void setConfirmText(String confirmText) {
        if (StringUtils.isEmpty(confirmText)) {
            return;
        }
        this.confirmButton.setText(confirmText);
    }

    public void setCancelText(String cancelText) {
        if (StringUtils.isEmpty(cancelText)) {
            return;
        }
        this.cancelButton.setText(cancelText);
    }

    /**
     * Android never issues 0 as a resource id, so 0 means "keep the current image".
     */
    public void setIconResource(int iconResource) {
        if (0 == iconResource) {
            return;
        }
        this.iconView.setImageResource(iconResource);
    }

    /**
     * GONE, unlike INVISIBLE, also frees the icon's space so the rest of the layout moves up.
     */
    public void setIconVisible(boolean iconVisible) {
        if (iconVisible) {
            this.iconView.setVisibility(View.VISIBLE);
        } else {
            this.iconView.setVisibility(View.GONE);
        }
    }

    public void setContentVisible(boolean isVisible) {
        if (isVisible) {
            this.contentView.setVisibility(View.VISIBLE);
        } else {
            this.contentView.setVisibility(View.GONE);
        }
    }

    /**
     * The two buttons share one row. With cancel shown, confirm is right-aligned with 40dp of
     * right padding, and the container has no top padding. With cancel hidden, confirm is centered
     * with 10dp of bottom padding, and the container gets 20dp of top padding.
     */
    public void setCancelVisible(boolean isVisible) {
        if (isVisible) {
            this.cancelButton.setVisibility(View.VISIBLE);
            this.confirmButton.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            this.confirmButton.setPadding(0, 0, DensityUtil.dip2px(context, 40.0f), 0);
            this.buttonContainer.setPadding(0, DensityUtil.dip2px(context, 0.0f), 0, 0);
        } else {
            this.cancelButton.setVisibility(View.GONE);
            this.confirmButton.setGravity(Gravity.CENTER);
            this.confirmButton.setPadding(0, 0, 0, DensityUtil.dip2px(context, 10.0f));
            this.buttonContainer.setPadding(0, DensityUtil.dip2px(context, 20.0f), 0, 0);
        }
    }

    /**
     * Holds dialog settings until create. Defaults are: icon hidden, content shown, cancel shown,
     * and all texts unset.
     */
    public static class Builder {
        private String title;
        private String content;
        private String confirmText;
        private String cancelText;
        private int iconRes;
        private boolean iconVisible;
        private boolean contentVisible = true;
        private boolean cancelVisible = true;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setConfirmText(String confirmText) {
            this.confirmText = confirmText;
            return this;
        }

        public Builder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder setIconVisible(boolean iconVisible) {
            this.iconVisible = iconVisible;
            return this;
        }

        public Builder setCancelVisible(boolean cancelVisible) {
            this.cancelVisible = cancelVisible;
            return this;
        }

        /**
         * setCancelVisible runs on every build, even with the default true, so the button paddings
         * and gravity are always set explicitly. iconRes is never assigned in the Builder, so it
         * stays 0 and setIconResource returns early.
         */
        private void applyTo(ConfirmDialog dialog) {
            dialog.setContent(content);
            dialog.setIconResource(iconRes);
            dialog.setTitle(title);
            dialog.setConfirmText(confirmText);
            dialog.setCancelText(cancelText);
            dialog.setIconVisible(iconVisible);
            dialog.setContentVisible(contentVisible);
            dialog.setCancelVisible(cancelVisible);
        }

        /**
         * Each call builds a fresh dialog and applies the current Builder values; the same Builder
         * can create several dialogs.
         */
        public ConfirmDialog create(Context context) {
            ConfirmDialog dialog = new ConfirmDialog(context);
            applyTo(dialog);
            return dialog;
        }
    }

    /**
     * Receives taps from the two buttons; neither callback dismisses the dialog for you.
     */
    public interface OnButtonClickListener {
        void onConfirm();

        void onCancel();
    }
}

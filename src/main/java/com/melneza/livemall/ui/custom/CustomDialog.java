/*
 * Shows a full-width dialog pinned to the bottom of the screen, with an icon, a title, a content
 * text and a confirm/cancel button pair. Views are looked up once in the constructor, and the
 * setters then change text, visibility and button layout in place. Builder stores values and, in
 * build, passes each one through those setters on a new instance. Button taps go to an optional
 * CustomDialogListener, and neither button dismisses the dialog, so the listener has to do that if
 * it is wanted.
 */
package com.melneza.livemall.ui.custom;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melneza.baseutils.StringUtils;
import com.melneza.livemall.R;
import com.melneza.livemall.share.DensityUtil;

public class CustomDialog extends Dialog {

    private ImageView iconView;
    private TextView cancelButton;
    private TextView ensureButton;
    private TextView titleView;
    private TextView contentView;
    private LinearLayout buttonContainer;
    /**
     * Kept so setCancelVisible can convert dp values to pixels through DensityUtil.
     */
    private Context context;


    public interface CustomDialogListener {
        void onEnsure();

        void onCancel();
    }

    /**
     * Read when a button is tapped, not when it is bound, so setListener can be called at any time
     * after construction and still take effect.
     */
    private CustomDialogListener listener;

    public void setListener(CustomDialogListener listener) {
        this.listener = listener;
    }

    /**
     * Each tap calls the listener only, if one is set. The dialog stays open unless the listener
     * closes it.
     */
    private void bindListeners() {
        ensureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onEnsure();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onCancel();
            }
        });
    }

    /**
     * The order matters: initViews must run before bindListeners, because bindListeners calls
     * methods on the button fields that initViews fills in.
     */
    public CustomDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().getAttributes().gravity = Gravity.BOTTOM;
        initViews();
        bindListeners();
    }

    private void initViews() {
        setContentView(R.layout.firstback_custom_dialog);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the dialog spans the full width and is
        // only as tall as its content. This runs after setContentView.
        getWindow().setLayout(-1, -2);

        iconView = (ImageView) findViewById(R.id.custom_icon_tip);
        titleView = (TextView) findViewById(R.id.dialog_title);
        contentView = (TextView) findViewById(R.id.dialog_content);
        ensureButton = (TextView) findViewById(R.id.ensure);
        cancelButton = (TextView) findViewById(R.id.cancel);
        buttonContainer = (LinearLayout) findViewById(R.id.sure_and_cancel_container);
    }

    /**
     * Empty values, as judged by StringUtils.isEmpty, are ignored, so the layout's own text stays.
     * The three text setters below follow the same rule.
     */
    public void setTitle(String title) {
        if (StringUtils.isEmpty(title)) return;
        titleView.setText(title);
    }

    public void setContent(String content) {
        if (StringUtils.isEmpty(content)) return;
        contentView.setText(content);
    }

    public void setEnsureText(String ensureText) {
        if (StringUtils.isEmpty(ensureText)) return;
        ensureButton.setText(ensureText);
    }

    public void setCancelText(String cancelText) {
        if (StringUtils.isEmpty(cancelText)) return;
        cancelButton.setText(cancelText);
    }

    public void setIconResource(int iconResource) {
        // 0 is never a valid resource id, so it leaves the layout's image in place.
        if (iconResource == 0) return;
        iconView.setImageResource(iconResource);
    }

    public void setIconVisible(boolean iconVisible) {
        if (iconVisible) {
            iconView.setVisibility(View.VISIBLE);
        } else {
            iconView.setVisibility(View.GONE);
        }
    }

    public void setContentVisible(boolean contentVisible) {
        if (contentVisible) {
            contentView.setVisibility(View.VISIBLE);
        } else {
            contentView.setVisibility(View.GONE);
        }
    }

    /**
     * Switches between two button layouts. With cancel shown, the confirm text is aligned to the
     * end with 40dp right padding and the container has no top padding. Without it, the confirm
     * text is centred and the container gets 20dp top padding.
     */
    public void setCancelVisible(boolean cancelVisible) {
        if (cancelVisible) {
            cancelButton.setVisibility(View.VISIBLE);
            ensureButton.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            ensureButton.setPadding(0, 0, DensityUtil.dp2px(context, 40.0F), 0);
            buttonContainer.setPadding(0, DensityUtil.dp2px(context, 0.0F), 0, 0);
        } else {
            cancelButton.setVisibility(View.GONE);
            ensureButton.setGravity(Gravity.CENTER);
            // This 30 is passed as raw pixels, unlike the dp-converted paddings around it.
            ensureButton.setPadding(0, 0, 0, 30);
            buttonContainer.setPadding(0, DensityUtil.dp2px(context, 20.0F), 0, 0);
        }
    }

    /**
     * Only the title, confirm text and cancel visibility have setters here. Fields left at null or
     * 0 reach setters that ignore them, so the layout defaults remain.
     */
    public static class Builder {
        private String title;
        private String content;
        private String ensureText;
        private String cancelText;
        private int iconRes;
        /**
         * Defaults to false, so applyTo hides the icon unless this is changed. Content and cancel
         * default to visible.
         */
        private boolean iconVisible;
        private boolean contentVisible = true;
        private boolean cancelVisible = true;

        public Builder withTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder withEnsureText(String ensureText) {
            this.ensureText = ensureText;
            return this;
        }

        public Builder withCancelVisible(boolean cancelVisible) {
            this.cancelVisible = cancelVisible;
            return this;
        }

        /**
         * Calls every setter, including those whose values are empty. Empty values are no-ops,
         * while the three visibility flags are always applied.
         */
        private void applyTo(CustomDialog dialog) {
            dialog.setContent(content);
            dialog.setIconResource(iconRes);
            dialog.setTitle(title);
            dialog.setIconVisible(iconVisible);
            dialog.setEnsureText(ensureText);
            dialog.setCancelText(cancelText);
            dialog.setContentVisible(contentVisible);
            dialog.setCancelVisible(cancelVisible);
        }

        /**
         * Constructs the dialog first, so views and listeners exist before applyTo writes to them.
         */
        public CustomDialog build(Context context) {
            CustomDialog dialog = new CustomDialog(context);
            applyTo(dialog);
            return dialog;
        }
    }


}

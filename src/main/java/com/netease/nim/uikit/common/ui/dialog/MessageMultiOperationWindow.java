/*
 * Popup menu for a message that offers copy, delete, answer, kickOut and forbidden actions, each
 * forwarded to a single OnMultiOperationListener. The inflated layout holds two alternative button
 * groups, and setIsReveiver keeps exactly one of them visible. The copy buttons in both groups
 * call the same listener method, and so do both delete buttons. The constructor first inflates the
 * view and looks up every button. It then installs the view as popup content and attaches the
 * click handlers, so every view reference exists before a handler is wired. The popup never
 * dismisses itself; closing it after an action is left to the caller.
 */
package com.netease.nim.uikit.common.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.netease.nim.uikit.R;

/**
 * 多个功能窗口
 */
public class MessageMultiOperationWindow extends PopupWindow {
    private View mPopView;
    /**
     * One of the two alternative groups. setIsReveiver(true) shows this one and hides
     * easyAlertDialogLayoutTwo.
     */
    private LinearLayout easyAlertDialogLayout;
    private LinearLayout easyAlertDialogLayoutTwo;
    private TextView copyOperationTwo;
    private TextView answerOperation;
    private TextView copyOperation;
    private TextView deleteOperation;
    private TextView deleteOperationTwo;
    private TextView kickOutOperation;
    private TextView forbiddenOperation;
    /**
     * Read at click time by every handler, so a listener set after construction still receives
     * clicks. A null listener turns clicks into no-ops.
     */
    private OnMultiOperationListener mListener;

    public MessageMultiOperationWindow(Context context, boolean ifIsRight) {
        // init must run first, because setPopupWindow dereferences mPopView and every button field
        // that init fills in.
        init(context, ifIsRight);
        setPopupWindow();
    }

    public interface OnMultiOperationListener {
        void copy();
        void answer();
        void delete();
        void kickOut();
        void forbidden();
    }

    public void setOnMultiOperationListener(OnMultiOperationListener listener) {
        this.mListener = listener;
    }

    private void setPopupWindow() {
        this.setContentView(mPopView);
        this.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // A focusable popup takes input focus from the window beneath it while it is shown.
        this.setFocusable(true);

        // No handler dismisses the popup. If no listener is set, the tap has no visible effect.
        copyOperation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.copy();
                }
            }
        });

        deleteOperation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.delete();
                }
            }
        });

        kickOutOperation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.kickOut();
                }
            }
        });

        forbiddenOperation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.forbidden();
                }
            }
        });

        // Routed to the same copy method as the first group's button, so the listener cannot tell
        // which group was tapped.
        copyOperationTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.copy();
                }
            }
        });

        deleteOperationTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.delete();
                }
            }
        });

        answerOperation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.answer();
                }
            }
        });
    }

    /**
     * Passing true shows easyAlertDialogLayout and passing false shows easyAlertDialogLayoutTwo.
     * Until this is called, both keep the visibility set in the layout file.
     */
    public void setIsReveiver(boolean isReceiver) {
        if (isReceiver) {
            easyAlertDialogLayoutTwo.setVisibility(View.GONE);
            easyAlertDialogLayout.setVisibility(View.VISIBLE);
        } else {
            easyAlertDialogLayoutTwo.setVisibility(View.VISIBLE);
            easyAlertDialogLayout.setVisibility(View.GONE);
        }
    }

    private void init(Context context, boolean ifIsRight) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with a null parent because the popup hosts the view directly, not a view
        // hierarchy.
        mPopView = inflater.inflate(R.layout.nim_easy_alert_dialog_with_multi, null);
        // ifIsRight only swaps the background drawable. Otherwise the layout's own background
        // stays.
        if (ifIsRight) {
            mPopView.setBackgroundResource(R.drawable.long_click_right_bg);
        }
        easyAlertDialogLayout = mPopView.findViewById(R.id.easy_alert_dialog_layout);
        easyAlertDialogLayoutTwo = mPopView.findViewById(R.id.easy_alert_dialog_layout_two);
        copyOperationTwo = mPopView.findViewById(R.id.multiply_one_copy_two);
        deleteOperationTwo = mPopView.findViewById(R.id.multiply_one_delete_two);
        answerOperation = mPopView.findViewById(R.id.multiply_one_answer);
        copyOperation = mPopView.findViewById(R.id.multiply_one_copy);
        deleteOperation = mPopView.findViewById(R.id.multiply_one_delete);
        kickOutOperation = mPopView.findViewById(R.id.multiply_one_kickout);
        forbiddenOperation = mPopView.findViewById(R.id.multiply_one_forbidden);
    }
}

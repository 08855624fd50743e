/*
 * Popup menu of copy, answer and recall actions for a message, built from one inflated layout that
 * holds two alternative rows. The constructor inflates the layout and finds the views, then wires
 * the clicks, then sets the inflated view as the popup content. initListener must follow init
 * because it uses the TextViews that init looks up. setIsReceiverMsg picks which row is visible.
 * The answer action has a button only under the _two ids. Matching copy and recall buttons in both
 * rows report to the same listener methods, and a press does not dismiss the window.
 */
package com.netease.nim.uikit.common.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.netease.nim.uikit.R;

public class PrivateMessageOperationWindow extends PopupWindow {
    private View mPopView;
    private LinearLayout mLlOperationTwo;
    private LinearLayout mLlOperation;
    private TextView mCopyOperationTwo, mAnswerOperationTwo, mCopyOperation;
    private TextView mRecallOperationTwo, mRecallOperation;
    /**
     * Null until setOnCopyItemOperationListener is called; clicks are ignored while it is null.
     */
    private OnCopyItemOperationListener mListener;

    public void setOnCopyItemOperationListener(OnCopyItemOperationListener listener) {
        this.mListener = listener;
    }

    public PrivateMessageOperationWindow(Context context) {
        init(context);
        initListener();
        setPopupWindow();
    }

    private void initListener() {
        mCopyOperation.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.copy();
            }
        });
        mCopyOperationTwo.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.copy();
            }
        });
        mAnswerOperationTwo.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.answer();
            }
        });
        mRecallOperation.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.recall();
            }
        });
        mRecallOperationTwo.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.recall();
            }
        });
    }

    private void setPopupWindow() {
        this.setContentView(mPopView);
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A focusable popup takes key focus from the window beneath it while it is shown.
        this.setFocusable(true);
    }

    /**
     * After this call exactly one row is visible: true shows the _two row, false shows the other
     * row.
     */
    public void setIsReceiverMsg(boolean isReceiver) {
        if (isReceiver) {
            mLlOperationTwo.setVisibility(View.VISIBLE);
            mLlOperation.setVisibility(View.GONE);
        } else {
            mLlOperationTwo.setVisibility(View.GONE);
            mLlOperation.setVisibility(View.VISIBLE);
        }
    }

    private void init(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflated with a null parent, so the root's XML layout params are not applied; the size
        // is set on the popup in setPopupWindow instead.
        mPopView = layoutInflater.inflate(R.layout.private_nim_easy_alert_dialog_with__copy, null);
        mLlOperationTwo = (LinearLayout) mPopView.findViewById(R.id.easy_alert_dialog_layout_two);
        mLlOperation = (LinearLayout) mPopView.findViewById(R.id.easy_alert_dialog_layout);
        mCopyOperationTwo = (TextView) mPopView.findViewById(R.id.single_copy_two);
        mAnswerOperationTwo = (TextView) mPopView.findViewById(R.id.single_answer_two);
        mCopyOperation = (TextView) mPopView.findViewById(R.id.single_copy);
        mRecallOperationTwo = (TextView) mPopView.findViewById(R.id.single_recall_two);
        mRecallOperation = (TextView) mPopView.findViewById(R.id.single_recall);
    }

    public interface OnCopyItemOperationListener {
        void copy();

        void answer();

        void recall();
    }
}

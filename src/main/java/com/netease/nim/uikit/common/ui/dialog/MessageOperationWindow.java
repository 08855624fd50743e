/*
 * Popup for a single message that offers copy, answer and recall actions, reported through
 * OnCopyItemOperationListener. Like MessageMultiOperationWindow, it holds two button groups, and
 * setIsReceiverMsg picks which one is visible. The constructor inflates and looks up the views,
 * attaches the click handlers, then installs the view as popup content. Both copy buttons call the
 * same listener method, and no handler dismisses the popup.
 */
package com.netease.nim.uikit.common.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.netease.nim.uikit.R;

public class MessageOperationWindow extends PopupWindow {
    private View mPopView;
    private TextView mCopyOperationTwo;
    private TextView mAnswerOperationTwo;
    private TextView mCopyOperation;
    private TextView mRecallOperation;
    private OnCopyItemOperationListener mListener;
    /**
     * Shown when setIsReceiverMsg gets true and hidden otherwise; mLlOperation behaves the
     * opposite way.
     */
    private LinearLayout mLlOperationTwo;
    private LinearLayout mLlOperation;

    public interface OnCopyItemOperationListener {
        void copy();
        void answer();
        void recall();
    }

    public void setOnCopyItemOperationListener(OnCopyItemOperationListener listener) {
        this.mListener = listener;
    }

    public MessageOperationWindow(Context context) {
        // The order matters: init fills the view fields that initListener and setPopupWindow
        // dereference.
        init(context);
        initListener();
        setPopupWindow();
    }

    private void initListener() {
        // Each handler reads mListener at click time, so a listener set after construction is
        // used. A null listener makes the tap a no-op.
        mCopyOperation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.copy();
                }
            }
        });

        // Calls the same copy method as mCopyOperation, whichever group is showing.
        mCopyOperationTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.copy();
                }
            }
        });

        mAnswerOperationTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.answer();
                }
            }
        });

        mRecallOperation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.recall();
                }
            }
        });
    }

    private void setPopupWindow() {
        this.setContentView(mPopView);
        this.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // A focusable popup takes input focus from the window beneath it while it is shown.
        this.setFocusable(true);
    }


    /**
     * The direction is opposite to MessageMultiOperationWindow.setIsReveiver: here true shows the
     * group whose id ends in "two".
     */
    public void setIsReceiverMsg(boolean isReceiverMessage) {
        if (isReceiverMessage) {
            mLlOperationTwo.setVisibility(View.VISIBLE);
            mLlOperation.setVisibility(View.GONE);
        } else {
            mLlOperationTwo.setVisibility(View.GONE);
            mLlOperation.setVisibility(View.VISIBLE);
        }
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with a null parent because the popup hosts the view directly.
        mPopView = inflater.inflate(R.layout.nim_easy_alert_dialog_with__copy, null);
        mLlOperationTwo = (LinearLayout) mPopView.findViewById(R.id.easy_alert_dialog_layout_two);
        mLlOperation = (LinearLayout) mPopView.findViewById(R.id.easy_alert_dialog_layout);
        mCopyOperationTwo = (TextView) mPopView.findViewById(R.id.single_copy_two);
        mAnswerOperationTwo = (TextView) mPopView.findViewById(R.id.single_answer_two);
        mCopyOperation = (TextView) mPopView.findViewById(R.id.single_copy);
        mRecallOperation = (TextView) mPopView.findViewById(R.id.single_recall);
    }
}

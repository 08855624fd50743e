/*
 * Shows a bottom sheet with a cancel row and up to two action rows whose labels come from
 * setActionTexts. The label texts live in static fields, so every instance shares the texts set
 * last. updateActionButtons applies them whenever the texts change, and again once onCreateView
 * has found the rows. Action clicks go to the registered listeners and leave the sheet open; only
 * the cancel row dismisses it.
 */
package com.melneza.livemall.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melneza.livemall.R;

public class ActionSheetFragment extends BottomSheetDialogFragment implements View.OnClickListener {

    private TextView cancelView;
    private TextView action1View;
    private TextView action2View;

    /**
     * Static, so the texts outlive any one instance: a sheet created later shows whatever texts
     * any instance set last.
     */
    private static String firstButtonText;
    private static String secondButtonText;

    private Action1Listener action1Listener;
    private Action2Listener action2Listener;

    public ActionSheetFragment() {
    }

    public interface Action1Listener {
        void onClick(View view);
    }

    public interface Action2Listener {
        void onClick(View view);
    }

    public void setAction1Listener(Action1Listener listener) {
        action1Listener = listener;
    }

    public void setAction2Listener(Action2Listener listener) {
        action2Listener = listener;
    }

    /**
     * May be called before onCreateView. In that case updateActionButtons finds no rows and does
     * nothing, and bindViews applies the stored texts once the rows exist.
     */
    public  void setActionTexts(String firstButton, String secondButton) {
        firstButtonText = firstButton;
        secondButtonText = secondButton;
        updateActionButtons();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so no container supplies layout parameters for the layout's
        // root element.
        View contentView = inflater.inflate(R.layout.dialog_list_item, null, false);

        bindViews(contentView);
        bindClickListeners();
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onActivityReady();
    }

    /**
     * Each action row calls its listener only if one is set and never closes the sheet, so the
     * caller must dismiss it if needed.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_action1:
                if (action1Listener !=null) {
                    action1Listener.onClick(v);
                }
                break;
            case R.id.tv_action2:
                if (action2Listener !=null) {
                    action2Listener.onClick(v);
                }
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }

    protected void bindViews(View contentView) {
        cancelView = contentView.findViewById(R.id.tv_cancel);
        action1View = contentView.findViewById(R.id.tv_action1);
        action2View = contentView.findViewById(R.id.tv_action2);
        updateActionButtons();
    }

    /**
     * A null or empty text hides its row with GONE. For example, setActionTexts("Save", null)
     * shows the first action row with "Save" and hides the second.
     */
    private void updateActionButtons() {
        if (action1View != null && action2View != null) {
            if (!TextUtils.isEmpty(firstButtonText)) {
                action1View.setVisibility(View.VISIBLE);
                action1View.setText(firstButtonText);
            } else {
                action1View.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(secondButtonText)) {
                action2View.setVisibility(View.VISIBLE);
                action2View.setText(secondButtonText);
            } else {
                action2View.setVisibility(View.GONE);
            }
        }
    }

    protected void bindClickListeners() {
        cancelView.setOnClickListener(this);
        action1View.setOnClickListener(this);
        action2View.setOnClickListener(this);
    }

    /**
     * Empty hook, called after the host activity is created, for subclasses to override.
     */
    protected void onActivityReady() {

    }

}

/*
 * Bottom-sheet dialog offering cancel and complain actions. Cancel dismisses the sheet, and
 * complain is forwarded to the OperateListener set by the host. Views are looked up in initViews
 * and then bound to this click handler, and arguments are read once the activity exists.
 */
package com.melneza.livemall.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melneza.livemall.R;

/*******************************************************
 * 更多操作弹窗
 ******************************************************/
public class MoreOperateDialog extends BottomSheetDialogFragment implements
        View.OnClickListener {
    /**
     * Optional. While it is null, tapping complain does nothing.
     */
    private OperateListener listener;
    private TextView complainView, cancelView;
    private boolean showFocus = false;

    public interface OperateListener {
        void onComplain(View view);
    }


    public void setOperateListener(OperateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme must be set in onCreate, before the dialog is built, for it to apply to the
        // sheet.
        setStyle(STYLE_NORMAL,
                R.style.CustomBottomSheetDialogTheme);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dialog_fragment_more_operate,
                null, false);

        initViews(view);
        // Must follow initViews, which fills the two fields it uses.
        bindClicks();
        return view;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        readArguments();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_complain:
                // The sheet stays open after complain, so closing it is left to the listener.
                if(listener != null) {
                    listener.onComplain(v);
                }
                break;
        }
    }

    protected void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key yields false, the same as the field's initial value.
            showFocus = bundle.getBoolean("is_show_foucus");
        }
    }

    protected void initViews(View view) {
        cancelView = view.findViewById(R.id.tv_cancel);
        complainView = view.findViewById(R.id.tv_complain);

    }

    protected void bindClicks() {
        cancelView.setOnClickListener(this);
        complainView.setOnClickListener(this);
    }

}

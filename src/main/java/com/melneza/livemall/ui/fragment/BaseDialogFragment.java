/*
 * Base for dialog fragments that take the screen width and by default sit at the bottom.
 * Subclasses supply a layout id or a custom view. initViews runs inside onCreateView, while
 * initData and then the optional created listener run in onActivityCreated. onStart sets the dim,
 * height, transparent background and gravity through hooks that subclasses can override. show goes
 * through addDialog, which removes the fragment and adds it again, and dismiss only acts while the
 * fragment is added. Data is passed as one Serializable argument.
 */
package com.melneza.livemall.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.melneza.livemall.R;

import java.io.Serializable;

public abstract class BaseDialogFragment extends DialogFragment implements View.OnClickListener {

    protected Context context;
    protected Activity activity;
    protected View contentView;
    private DialogCreatedListener createdListener;
    private DialogInterface.OnDismissListener dismissListener;

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void initData();

    /**
     * The data must implement Serializable or the cast throws ClassCastException. Each call
     * replaces the whole arguments bundle.
     */
    public <T> void setArgumentData(T data) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("argument_data", (Serializable) data);
        setArguments(bundle);
    }

    /**
     * Requires an exact class match, so a stored ArrayList asked for as List.class returns null,
     * as do missing arguments.
     */
    public <T> T getArgumentData(Class<T> clazz) {
        if (getArguments() != null
                && getArguments().getSerializable("argument_data") != null
                && getArguments().getSerializable("argument_data").getClass().equals(clazz)) {
            return (T) getArguments().getSerializable("argument_data");
        }
        return null;
    }

    /**
     * 对话框消失事件监听
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        if (this.context instanceof Activity) {
            this.activity = (Activity) this.context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // getCustomView is called twice, so an override should return the same view each time.
        if (getCustomView() != null) {
            contentView = getCustomView();
        } else {
            contentView = inflater.inflate(getLayoutId(), container, false);
        }
        initViews();
        // By default a click on the root view dismisses the dialog; subclasses can override
        // bindDismissClick to stop that.
        bindDismissClick();
        return contentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            if (isDimEnabled()) {
                WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
                // With the default hook values the dialog dims the screen behind it by 0.5.
                params.dimAmount = getDimAmount();
                getDialog().getWindow().setAttributes(params);
            } else {
                getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
            if (isFullHeight()) {
                Rect rect = new Rect();
                getDialog().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                // Full height uses the visible display frame, so the dialog fills the space not
                // covered by system bars. The width -1 is MATCH_PARENT; the height -2 below is
                // WRAP_CONTENT.
                getDialog().getWindow().setLayout(-1, rect.bottom - rect.top);
            } else {
                getDialog().getWindow().setLayout(-1, -2);
            }
            // The window background is made transparent so only the layout's own background is
            // drawn.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent_)));
            getDialog().getWindow().setGravity(getGravity());
        } catch (Exception e) {
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData runs once both the content view and the activity exist; the created listener is
        // told only after that.
        initData();
        if (createdListener != null) {
            createdListener.onCreated();
        }
    }

    protected void bindDismissClick() {
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    protected boolean isDimEnabled() {
        return true;
    }

    protected boolean isFullHeight() {
        return false;
    }

    protected View getCustomView() {
        return null;
    }

    protected float getDimAmount() {
        return 0.5F;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // A null or empty tag falls back to the subclass's simple name.
        addDialog(manager, TextUtils.isEmpty(tag) ? getClass().getSimpleName() : tag);
    }

    public void addDialog(FragmentManager fragmentManager, String tag) {
        if (fragmentManager == null) {
            return;
        }
        try {
            // Removing first keeps a dialog that is shown again from being added twice. Both
            // commits allow state loss, so showing works even after the host has saved its state.
            fragmentManager.beginTransaction().remove(this).commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        fragmentManager.beginTransaction().add(this, tag).commitAllowingStateLoss();
    }

    @Override
    public void dismissAllowingStateLoss() {
        // When the fragment is not added, dismissing does nothing; dismiss routes here as well.
        if (isAdded()) {
            super.dismissAllowingStateLoss();
        }
    }

    @Override
    public void dismiss() {
        dismissAllowingStateLoss();
    }

    public void setCreatedListener(DialogCreatedListener createdListener) {
        this.createdListener = createdListener;
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Callback that fires in onActivityCreated right after initData.
     */
    public interface DialogCreatedListener {

        void onCreated();
    }
}

/* Stand-in for the NetEase IM UI kit (not served by any registry), written from the calls in this tree. */
package com.netease.nim.uikit.common.activity;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;

import com.lannevel.baseframe.present.BasePresent;
import com.lannevel.baseframe.ui.activity.TopBaseActivity;
import com.netease.nim.uikit.common.fragment.TFragment;

/**
 * The kit's base screen, on the app's TopBaseActivity (same contract: createPresent,
 * getContentViewXmlId, initViews, setListener, getPageId), plus toolbar, main handler and
 * fragment switching.
 */
public abstract class UI<V, P extends BasePresent<V>> extends TopBaseActivity<V, P> {
    private static Handler handler;
    private Toolbar toolBar;

    /** Sets up the Toolbar with this id as the action bar, as the options say. */
    public void setToolBar(int toolbarViewId, ToolBarOptions options) {
        View view = findViewById(toolbarViewId);
        if (!(view instanceof Toolbar)) {
            return;
        }
        toolBar = (Toolbar) view;
        if (options.titleId != 0) {
            toolBar.setTitle(options.titleId);
        }
        if (!TextUtils.isEmpty(options.titleString)) {
            toolBar.setTitle(options.titleString);
        }
        if (options.logoId != 0) {
            toolBar.setLogo(options.logoId);
        }
        try {
            setSupportActionBar(toolBar);
        } catch (IllegalStateException e) {
            // The window theme has its own action bar: the toolbar stays a plain view.
        }
        if (options.isNeedNavigate && options.navigateId != 0) {
            toolBar.setNavigationIcon(options.navigateId);
            toolBar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onNavigateUpClicked();
                }
            });
        }
    }

    public Toolbar getToolBar() {
        return toolBar;
    }

    public void onNavigateUpClicked() {
        onBackPressed();
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (toolBar != null) {
            toolBar.setTitle(title);
        }
    }

    public void setSubTitle(String subTitle) {
        if (toolBar != null) {
            toolBar.setSubtitle(subTitle);
        }
    }

    protected final Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    /** Puts the fragment into its container view (replacing what is there) and returns it. */
    public TFragment switchContent(TFragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(fragment.getContainerId(), fragment);
        transaction.commitAllowingStateLoss();
        return fragment;
    }
}

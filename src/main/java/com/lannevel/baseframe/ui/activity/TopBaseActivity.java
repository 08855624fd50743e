/*
 * Base activity that links a presenter to the activity and wraps the subclass content in a shared
 * frame with a title bar and state overlays. onCreate creates the presenter, attaches this
 * activity as its view and registers it as a lifecycle observer. It then reads intent parameters
 * and builds the frame only when a content layout or view is supplied, and it calls loadApiData
 * last. Subclasses shape the frame through hook methods and drive the overlays through the
 * StateView methods, which do nothing when an overlay was not created. onDestroy detaches the view
 * before the superclass teardown.
 */
package com.lannevel.baseframe.ui.activity;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannevel.baseframe.R;
import com.lannevel.baseframe.present.BasePresent;
import com.lannevel.baseframe.ui.StateView;
import com.lannevel.baseframe.ui.view.ErrorLayout;
import com.lannevel.baseframe.ui.view.LoadingLayout;
import com.lannevel.baseframe.ui.view.NoDataLayout;

public abstract class TopBaseActivity<V, P extends BasePresent<V>> extends AppCompatActivity implements
        View.OnClickListener, StateView {

    protected P mPresent;
    protected FrameLayout fl_content_contanier;
    protected FrameLayout fl_no_content_contanier;

    protected RelativeLayout rl_title_contanier;
    protected TextView tv_title;
    protected ImageView iv_back;
    protected TextView tv_right_btn;

    protected LoadingLayout mLoadingLayout;
    protected ErrorLayout mNetErrorLayout;
    protected NoDataLayout mNoDataLayout;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mPresent = createPresent();
        if (mPresent != null) {
            // The subclass must itself be a V, because the presenter's getView hands this activity
            // back typed as V.
            mPresent.attachView((V) this);
            getLifecycle().addObserver(mPresent);
        }

        parseIntentParam();
        // When getContentViewXmlId returns 0 and getContentView returns null, no layout is set and
        // the view fields stay null. setTitle and the state methods then do nothing, and
        // loadApiData still runs.
        if (getContentViewXmlId() != 0 || getContentView() != null) {
            setContentView(R.layout.activity_top_base_layout);
            // initBaseView must run first, because setBaseListener uses iv_back and tv_right_btn
            // and only initBaseView looks them up.
            initBaseView();
            setBaseListener();
            initViews();
            setListener();
        }
        loadApiData();
    }

    protected abstract P createPresent();

    protected void parseIntentParam() {

    }

    @LayoutRes
    protected abstract int getContentViewXmlId();

    protected View getContentView() {
        return null;
    }

    private void initBaseView() {
        rl_title_contanier = (RelativeLayout) findViewById(R.id.rl_title_contanier);
        fl_content_contanier = (FrameLayout) findViewById(R.id.fl_content_contanier);

        // A view from getContentView takes precedence; the layout id is inflated only when that
        // returns null.
        View view = getContentView();
        if (view == null) {
            view = View.inflate(this, getContentViewXmlId(), null);
        }
        fl_content_contanier.addView(view);

        // Overlays go into fl_no_content_contanier unless getContentContanier returns another
        // parent. The loading and error layouts are added together; the no-data layout is added
        // only when addNoDataView returns true.
        if (showNoContentView()) {
            fl_no_content_contanier = (FrameLayout) findViewById(R.id.fl_no_content_contanier);
            ViewGroup parent = fl_no_content_contanier;
            if (getContentContanier() != null) {
                parent = getContentContanier();
            }
            mLoadingLayout = new LoadingLayout(this);
            parent.addView(mLoadingLayout);
            mNetErrorLayout = new ErrorLayout(this);
            parent.addView(mNetErrorLayout);
            // Called after mNetErrorLayout is created, since handleNetError wires nothing while it
            // is null.
            handleNetError();
            if (addNoDataView()) {
                mNoDataLayout = new NoDataLayout(this);
                parent.addView(mNoDataLayout);
            }
        }

        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_right_btn = (TextView) findViewById(R.id.tv_right_btn);

        // Returning true from custsomTitle hides the shared title bar; false shows it.
        if (custsomTitle()) {
            rl_title_contanier.setVisibility(View.GONE);
        } else {
            rl_title_contanier.setVisibility(View.VISIBLE);
        }

    }

    protected boolean custsomTitle() {
        return false;
    }

    protected boolean addNoDataView() {
        return false;
    }

    protected boolean showNoContentView() {
        return true;
    }

    protected void setTitle(String title) {
        if (tv_title != null) {
            tv_title.setText(title);
        }
    }

    /**
     * Also makes the right button visible, so the first call reveals it.
     */
    protected void setTitleRightBtnText(String text) {
        if (tv_right_btn != null) {
            tv_right_btn.setVisibility(View.VISIBLE);
            tv_right_btn.setText(text);
        }
    }

    private void setBaseListener() {
        // One listener serves both title controls and tells them apart by view id; the back icon
        // finishes the activity.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.iv_back) {
                    finish();
                } else if (v.getId() == R.id.tv_right_btn) {
                    titleRightBtnClick(v);
                }
            }
        };
        iv_back.setOnClickListener(onClickListener);
        tv_right_btn.setOnClickListener(onClickListener);
    }

    protected void titleRightBtnClick(View v) {

    }

    protected ViewGroup getContentContanier() {
        return null;
    }

    /**
     * Runs at the end of onCreate whether or not a layout was built.
     */
    protected void loadApiData() {

    }

    protected abstract void initViews();

    @Override
    public void onClick(View v) {

    }

    protected abstract void setListener();


    protected void handleNetError() {
        if (mNetErrorLayout != null) {
            mNetErrorLayout.getTvErrorRefresh().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    netErrorRefresh(v);
                }
            });
        }
    }

    protected void netErrorRefresh(View v) {

    }

    @Override
    protected void onDestroy() {
        // Detaching before super.onDestroy clears the weak reference, so presenter work that
        // finishes later gets null from getView.
        if (mPresent != null) {
            mPresent.detachView();
        }
        super.onDestroy();
    }

    @Override
    public void showLoaddingV() {
        if (mLoadingLayout != null) {
            mLoadingLayout.show();
        }
    }

    @Override
    public void hideLoaddingV() {
        if (mLoadingLayout != null) {
            mLoadingLayout.hide();
        }
    }

    @Override
    public void showNetError() {
        if (mNetErrorLayout != null) {
            mNetErrorLayout.show();
        }
    }

    @Override
    public void hideNetError() {
        if (mNetErrorLayout != null) {
            mNetErrorLayout.hide();
        }
    }

    @Override
    public void showNoData() {
        if (mNoDataLayout != null) {
            mNoDataLayout.show();
        }
    }

    @Override
    public void hideNoData() {
        if (mNoDataLayout != null) {
            mNoDataLayout.hide();
        }
    }

    public abstract String getPageId();
}

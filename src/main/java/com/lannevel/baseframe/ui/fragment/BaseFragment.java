/*
 * Base fragment that wraps the layout from getLayoutId in a shared frame with loading, error and
 * optional no-data overlays. onCreateView also creates and attaches the presenter, then calls
 * initViews and initListeners. onAttach stores the context and activity and hands any arguments to
 * handleArguments before the view is built. onActivityCreated sets created and then calls
 * initData, onRefreshData(true) and onVisibleLoad(true, true) in that order. Visibility hints are
 * kept in userVisible and forwarded to child BaseFragments, and the presenter is detached in
 * onDestroyView.
 */
package com.lannevel.baseframe.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lannevel.baseframe.R;
import com.lannevel.baseframe.present.BasePresent;
import com.lannevel.baseframe.ui.StateView;
import com.lannevel.baseframe.ui.view.ErrorLayout;
import com.lannevel.baseframe.ui.view.LoadingLayout;
import com.lannevel.baseframe.ui.view.NoDataLayout;

import java.util.List;

public abstract class BaseFragment<V, P extends BasePresent<V>> extends Fragment implements View.OnClickListener, StateView {
    protected P presenter;
    protected Context context;
    protected FragmentActivity activity;
    protected View rootView;
    protected FrameLayout contentContainer;
    protected FrameLayout noContentContainer;
    protected LoadingLayout loadingLayout;
    protected ErrorLayout errorLayout;
    protected NoDataLayout noDataLayout;
    protected boolean created;
    public boolean userVisible;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        this.activity = getActivity();
        // getArguments is null when no bundle was set, so handleArguments only ever receives a
        // non-null bundle.
        if (getArguments() != null) {
            handleArguments(getArguments());
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        // The child list is read only once isAdded is true; before that, only userVisible is
        // recorded.
        if (isAdded()) {
            List<Fragment> fs = getChildFragmentManager().getFragments();
            for (Fragment f : fs) {
                // Only direct BaseFragment children are told, through onUserVisibleChanged. Their
                // own hints are left unchanged and grandchildren are not reached.
                if (f instanceof BaseFragment) {
                    ((BaseFragment) f).onUserVisibleChanged(isVisibleToUser);
                }
            }
        }
    }

    protected void handleArguments(Bundle arguments) {

    }

    public void onUserVisibleChanged(boolean userVisible) {

    }

    public boolean isParentUserVisible() {
        // A top-level fragment counts as visible; otherwise the parent's user-visible hint
        // decides.
        if (getParentFragment() == null) {
            return true;
        }
        return getParentFragment().getUserVisibleHint();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // created is set before the hooks run, so code inside them already sees true.
        created = true;
        initData();
        onRefreshData(true);
        // This first call always passes true, true, whatever the current visibility hint is.
        onVisibleLoad(true, true);
    }

    public void onRefreshData(boolean isInitializing) {

    }

    public void onVisibleLoad(boolean visible, boolean lazyLoad) {

    }

    public void initData() {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // When getLayoutId returns 0, nothing is built: rootView stays null, no presenter is
        // created, and initViews and initListeners are skipped. The superclass view is returned
        // instead.
        if (getLayoutId() != 0) {
            rootView = inflater.inflate(R.layout.fragment_top_base_layout, container, false);
            contentContainer = (FrameLayout) rootView.findViewById(R.id.fl_content_contanier);
            View contentView = View.inflate(context, getLayoutId(), null);
            contentContainer.addView(contentView);
            noContentContainer = (FrameLayout) rootView.findViewById(R.id.fl_no_content_contanier);

            // getNoContentContainer can redirect the overlays into another ViewGroup; by default
            // they go into the frame's no-content area.
            ViewGroup parent = noContentContainer;
            if (getNoContentContainer() != null) {
                parent = getNoContentContainer();
            }
            if (showNoContentView()) {
                loadingLayout = new LoadingLayout(context);
                parent.addView(loadingLayout);
                errorLayout = new ErrorLayout(context);
                parent.addView(errorLayout);
                // Called after errorLayout is created so that retry clicks reach onRetryClick.
                setupErrorRetry();
                if (isNoDataViewEnabled()) {
                    noDataLayout = new NoDataLayout(context);
                    parent.addView(noDataLayout);
                }
            }

            // Created here rather than in onCreate, so a presenter exists only when a layout was
            // built, and a new one is made on each onCreateView.
            presenter = createPresenter();
            if (presenter != null) {
                presenter.attachView((V) this);
                getLifecycle().addObserver(presenter);
            }

            initViews();
            initListeners();
        }
        return rootView != null ? rootView : super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * The return type is inferred from the caller's assignment and is not checked here. Returns
     * null until onCreateView has built a root.
     */
    public <T extends View> T findChildView(@IdRes int id) {
        if (rootView == null) {
            return null;
        }
        return (T) rootView.findViewById(id);
    }

    protected ViewGroup getNoContentContainer() {
        return null;
    }

    protected boolean showNoContentView() {
        return true;
    }

    protected boolean isNoDataViewEnabled() {
        return false;
    }

    @LayoutRes
    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void initListeners();

    protected abstract P createPresenter();

    public abstract String getPageName();

    protected void setupErrorRetry() {
        if (errorLayout != null) {
            errorLayout.getTvErrorRefresh().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRetryClick(v);
                }
            });
        }
    }

    protected void onRetryClick(View v) {

    }

    @Override
    public void onDestroyView() {
        // Ties the presenter's link to the view, which can be destroyed while the fragment itself
        // lives on.
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroyView();
    }

    //StateView

    @Override
    public void showLoaddingV() {
        // Each state method does nothing when its overlay was not created, for example when
        // showNoContentView returns false or getLayoutId returns 0.
        if (loadingLayout != null) {
            loadingLayout.show();
        }
    }

    @Override
    public void hideLoaddingV() {
        if (loadingLayout != null) {
            loadingLayout.hide();
        }
    }

    @Override
    public void showNetError() {
        if (errorLayout != null) {
            errorLayout.show();
        }
    }

    @Override
    public void hideNetError() {
        if (errorLayout != null) {
            errorLayout.hide();
        }
    }

    @Override
    public void showNoData() {
        // noDataLayout exists only when isNoDataViewEnabled returned true, so by default this does
        // nothing.
        if (noDataLayout != null) {
            noDataLayout.show();
        }
    }

    @Override
    public void hideNoData() {
        if (noDataLayout != null) {
            noDataLayout.hide();
        }
    }


    @Override
    public void onClick(View v) {

    }
}

/*
 * Demonstrates the presenter-based page setup: createPresent supplies an AExamplePresent, and both
 * loadApiData and the network-error retry ask that presenter for a random user. showName is the
 * ShopNameView callback that writes a name into the text view. The layout, title and right title
 * button come from getContentViewXmlId and initViews rather than from onCreate.
 */
package com.melneza.livemall.ui.activity;

import android.view.View;
import android.widget.TextView;

import com.melneza.livemall.R;
import com.melneza.livemall.base.BaseActivity;
import com.melneza.livemall.mvp.present.AExamplePresent;
import com.melneza.livemall.mvp.view.ShopNameView;
import com.lannevel.baseframe.present.BasePresent;
import com.netease.nim.uikit.common.ToastHelper;

public class MvpExampleActivity extends BaseActivity implements ShopNameView {

    private TextView nameTextView;

    @Override
    protected BasePresent createPresent() {
        return createExamplePresent();
    }

    @Override
    protected int getContentViewXmlId() {
        return R.layout.activity_mvp_example;
    }

    @Override
    public String getPageId() {
        return "p_mvp_example_activity";
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initViews() {
        nameTextView = (TextView) findViewById(R.id.tv_name);
        setTitle("mvptest");
        setTitleRightBtnText("完成");
    }

    @Override
    protected void titleRightBtnClick(View clickView) {
        super.titleRightBtnClick(clickView);
        ToastHelper.showToastS(this, "完成");
    }

    @Override
    protected void loadApiData() {
        super.loadApiData();
        ((AExamplePresent) mPresent).checkRandomUser();
    }

    @Override
    public void showName(String name) {
        nameTextView.setText(name);
    }

    @Override
    protected void netErrorRefresh(View clickView) {
        super.netErrorRefresh(clickView);
        ToastHelper.showToastS(this, "重试");
        ((AExamplePresent) mPresent).checkRandomUser();
    }

    @Override
    protected boolean addNoDataView() {
        return true;
    }

    /**
     * createPresent delegates here, and loadApiData and netErrorRefresh cast mPresent to
     * AExamplePresent, so an override must return that type or a subclass of it.
     */
    protected AExamplePresent createExamplePresent() {
        return new AExamplePresent();
    }
}

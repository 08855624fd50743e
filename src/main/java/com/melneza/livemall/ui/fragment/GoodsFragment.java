/*
 * Lists agent-buy goods for a chosen date and a search term, loaded through
 * `FAgentBuyGoodsPresent`, which answers through `showGoodsList`, `showEmptyGoods` and
 * `showValidDates`. Every reload goes through `onVisibleLoad`, which passes `selectedDate` and the
 * trimmed search text. Pull-to-refresh, load-more, the keyboard search action, retry and a change
 * of date all call it, differing only in the silent and refresh flags. `showValidDates` fills the
 * date spinner; the goods list is held in `goods` and shared with the adapter, so later pages are
 * appended to that same list and the adapter is only notified.
 */
package com.melneza.livemall.ui.fragment;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.melneza.livemall.R;
import com.melneza.livemall.adapter.AgentBuyGoodsAdapter;
import com.melneza.livemall.adapter.SelectableSpinnerAdapter;
import com.melneza.livemall.base.BaseFragment;
import com.melneza.livemall.entity.AgentBuyGoods;
import com.melneza.livemall.mvp.present.FAgentBuyGoodsPresent;
import com.melneza.livemall.mvp.view.AgentBuyGoodsView;
import com.lannevel.baseframe.present.BasePresent;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class GoodsFragment extends BaseFragment<AgentBuyGoodsView, BasePresent<AgentBuyGoodsView>> implements AgentBuyGoodsView, com.scwang.smartrefresh.layout.listener.OnLoadMoreListener, com.scwang.smartrefresh.layout.listener.OnRefreshListener {

    private Spinner dateSpinner;//日期下拉列表
    private LinearLayout dateLayout;//日期布局容器
    private EditText searchEdit;//搜索框
    private RecyclerView goodsRecycler;//商品列表
    private TextView dateText;//显示日期文本框
    private SmartRefreshLayout refreshLayout;
    private int year;
    private int month;
    private int day;

    private List<String> dateList;//可选的日期列表
    private String selectedDate;//选择的日期
    private List<AgentBuyGoods> goods = new ArrayList<>();//全部的商品
    private AgentBuyGoodsAdapter goodsAdapter;
    /**
     * True from the moment the spinner gets its adapter until the first selection callback, so
     * that first callback only records the date instead of reloading.
     */
    private boolean spinnerInitializing;

    @Override
    protected BasePresent createPresenter() {
        // Delegates to `reportEnterPage` so a subclass can override that method to supply a
        // different presenter.
        return reportEnterPage();
    }

    protected FAgentBuyGoodsPresent reportEnterPage(){
        return new FAgentBuyGoodsPresent();
    }

    @Override
    protected void initViews() {
        noDataLayout.getNoDataDescTextView().setText("非常抱歉，暂无商品");
        refreshLayout = findChildView(R.id.srl_goods_list);
        refreshLayout.setEnableLoadMore(false);//禁用加载更多功能
        dateSpinner = findChildView(R.id.spi_date);//商品日期下拉列表
        dateLayout = findChildView(R.id.ll_date);//日期布局容器
        searchEdit = findChildView(R.id.et_search_goods);//商品名称搜索框
        goodsRecycler = findChildView(R.id.rv_goods);//搜索结果列表
        goodsRecycler.setLayoutManager(new LinearLayoutManager(context));
        dateText = findChildView(R.id.tv_date);//显示所选日期文本框
        dateText.setVisibility(View.GONE);//最初隐藏
        // `Calendar.MONTH` is zero-based, so January is stored as 0.
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        //设置下拉列表高度
        try {
            // Reaches the spinner's private `mPopup` by reflection to cap the dropdown at 300dp;
            // if the field is missing or the popup is not a `ListPopupWindow`, the exception is
            // swallowed and the default height stays.
            Field mPopup = Spinner.class.getDeclaredField("mPopup");
            mPopup.setAccessible(true);
            //得到mPopup的实例
            ListPopupWindow mPopup_ = (ListPopupWindow) (mPopup.get(dateSpinner));
            //设置mPopup的高度
            mPopup_.setHeight(com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(300.0F));
        }catch (Throwable th){

        }
    }

    @Override
    protected ViewGroup getNoContentContainer() {
        return findChildView(R.id.fl_no_content_contanier);
    }

    @Override
    public void onVisibleLoad(boolean isSlient, boolean isRefresh) {
        super.onVisibleLoad(isSlient, isRefresh);
        ((FAgentBuyGoodsPresent)presenter).loadGoods(selectedDate, searchEdit.getText().toString().trim(), isSlient, isRefresh);
    }

    @Override
    protected void initListeners() {
        refreshLayout.setOnRefreshListener((com.scwang.smartrefresh.layout.listener.OnRefreshListener) this);//刷新或加载事件监听
        refreshLayout.setOnLoadMoreListener((com.scwang.smartrefresh.layout.listener.OnLoadMoreListener) this);
        //监听搜索框输入法键盘动作
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {//搜索
                    // A search from the keyboard reloads the first page silently and consumes the
                    // action.
                    onVisibleLoad(true, true);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public void showGoodsList(List<AgentBuyGoods> list, boolean isFirstPage) {
        // A null list changes nothing, and the refresh indicators are not stopped here.
        if (list == null) return;
        for(AgentBuyGoods g : list){
            // Each incoming item starts with an empty list of checked gallery URLs.
            g.setCheckedGoodsGalleryUrls(new ArrayList<>());
        }
        // A first page replaces the list and later pages append, e.g. 10 items, then a page of 5,
        // gives 15 rows.
        if(isFirstPage){
            goods.clear();
        }
        goods.addAll(list);
        // An empty page marks the end so the refresh layout stops offering more.
        if(list.size() == 0){
            refreshLayout.setNoMoreData(true);
        }
        // The adapter is created on the first result and holds `goods` itself, so later calls only
        // need to notify it.
        if (goodsAdapter == null) {
            goodsAdapter = new AgentBuyGoodsAdapter(context, goods);
            goodsRecycler.setAdapter(goodsAdapter);
        } else {
            goodsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showEmptyGoods() {
        // Only stops the refresh and load-more animations; the current rows stay as they are.
        if(refreshLayout != null){
            refreshLayout.finishRefresh();//停止加载数据
            refreshLayout.finishLoadMore();//停止加载更多数据
        }

    }

    @Override
    public void showValidDates(List<String> dates, List<String> dateNames, String defItem) {
        // Incomplete date data leaves the spinner untouched.
        if (dates == null || dateNames == null || TextUtils.isEmpty(defItem)) {
            return;
        }
        dateList = dates;
        final SelectableSpinnerAdapter spinnerAdapter = new SelectableSpinnerAdapter(context, 0, dateNames);
        dateSpinner.setAdapter(spinnerAdapter);
        dateSpinner.setSelection(dates.indexOf(defItem));
        // Set after `setSelection` and before the listener is installed, so the pending first
        // selection callback sees it as true.
        spinnerInitializing = true;
        dateSpinner.setDropDownVerticalOffset(com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(25.0F));//设置下拉菜单上下偏移量
        dateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position comes from `dateNames` but indexes `dates`, so the two lists must
                // line up item by item.
                selectedDate = dates.get(position);
                if(!spinnerInitializing){
                    onVisibleLoad(true, true);
                }
                // Cleared after the first callback, so any later selection reloads silently.
                spinnerInitializing = false;
                spinnerAdapter.setSelectedPosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    protected void onRetryClick(View view) {
        super.onRetryClick(view);
        // Retry reloads the first page silently.
        onVisibleLoad(true, true);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pull-to-refresh reloads the first page with the visible loading state; load-more asks
        // for the next page the same way.
        onVisibleLoad(false, true);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        onVisibleLoad(false, false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_agent_buy_goods;
    }

    @Override
    protected boolean isNoDataViewEnabled() {
        return true;
    }

    @Override
    public String getPageName() {
        return "p_f_agent_buy_goods";
    }

}

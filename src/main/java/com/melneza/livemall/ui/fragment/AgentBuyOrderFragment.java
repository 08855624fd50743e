/*
 * Shows the agent purchase orders for one chosen day, split into three tabbed list pages.
 * initViews starts the date at today and formats it. It then builds three AgentBuyOrderSubFragment
 * pages with order_state -1, 0 and 1, and ties the MagicIndicator tabs to the ViewPager. Picking a
 * day in the dialog stores it, rebuilds the date string and posts ResultData(111) on EventBus so
 * the pages reload; each page reads the current date through reportEnterPage. The fragment listens
 * on EventBus from onCreate to onDestroy, and event code 112 moves the pager to the second page.
 */
package com.melneza.livemall.ui.fragment;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.melneza.baseutils.event.ResultData;
import com.melneza.livemall.R;
import com.melneza.livemall.adapter.RedIndicatorNavigatorAdapter;
import com.melneza.livemall.adapter.TabFragmentPagerAdapter2;
import com.melneza.livemall.base.BaseFragment;
import com.melneza.livemall.mvp.present.FAgentBuyOrderPresent;
import com.melneza.livemall.mvp.view.AgentBuyOrderPageView;
import com.lannevel.baseframe.present.BasePresent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 经销商采购订单
 */
public class AgentBuyOrderFragment extends BaseFragment implements AgentBuyOrderPageView {

    private LinearLayout dateLayout;
    private Spinner dateSpinner;
    private TextView dateText;
    private MagicIndicator magicIndicator;
    private ViewPager viewPager;

    /**
     * Month is zero-based, as Calendar and DatePicker give it, so updateDateText adds 1 when
     * formatting; month 0 is shown as "01".
     */
    private int year, month, day;
    /**
     * Holds "yyyy-MM-dd" built by updateDateText; with month 2 and day 5 the tail is "-03-05". The
     * pages read it through reportEnterPage as their query date.
     */
    private String date;
    /**
     * Holds the second page, the one created with order_state 0.
     */
    private AgentBuyOrderSubFragment consignmentFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_agent_buy_order;
    }

    @Override
    protected BasePresent createPresenter() {
        return newPresenter();
    }

    protected FAgentBuyOrderPresent newPresenter() {
        return new FAgentBuyOrderPresent();
    }

    @Override
    protected void initViews() {
        dateSpinner = (Spinner) findChildView(R.id.spi_date);
        // The spinner stays hidden; the day is chosen through dateLayout and the date dialog
        // instead.
        dateSpinner.setVisibility(View.GONE);
        magicIndicator = (MagicIndicator) findChildView(R.id.magic_indica_order_state);
        dateLayout = (LinearLayout) findChildView(R.id.ll_date);
        viewPager = (ViewPager) findChildView(R.id.vp_orders);
        dateText = (TextView) findChildView(R.id.tv_date);

        // The starting day is today in the device's default calendar and time zone.
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        // This must run before the tabs are built, so date is already set when a page first asks
        // reportEnterPage for it.
        updateDateText();

        initTabs();
        initIndicator();
    }

    /**
     * Registration happens in onCreate, before initViews, so the guard skips the page switch while
     * the pager or its adapter does not exist yet. Index 1 is the order_state 0 page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ResultData message) {
        switch (message.code) {
            case 112:
                if (viewPager != null && viewPager.getAdapter() != null) {
                    viewPager.setCurrentItem(1);
                }
                break;
        }
    }

    @Override
    protected void initListeners() {
        dateLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_date:
                // The dialog opens on the day already stored, not always on today.
                DatePickerDialog dialog = new DatePickerDialog(context, DatePickerDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        AgentBuyOrderFragment.this.year = year;
                        AgentBuyOrderFragment.this.month = month;
                        AgentBuyOrderFragment.this.day = dayOfMonth;

                        updateDateText();

                        // The event is posted after the fields and date string are updated, so
                        // each page that reloads on code 111 reads the new day from
                        // reportEnterPage.
                        EventBus.getDefault().post(new ResultData(111));
                    }
                }, year, month, day);

                DatePicker datePicker = dialog.getDatePicker();
                // The maximum is the current moment, so days after today cannot be picked.
                datePicker.setMaxDate(new Date().getTime());
                datePicker.setBackgroundColor(getResources().getColor(R.color.transparent_));

                dialog.show();
                break;
        }
    }

    private void updateDateText() {
        // The label zero-pads month and day and uses the 年/月/日 suffixes; both strings must change
        // together so the shown day and the queried day match.
        dateText.setText(year + "年" + String.format("%02d", (month + 1)) + "月" + String.format("%02d", day) + "日");
        date = year + "-" + String.format("%02d", (month + 1)) + "-" + String.format("%02d", day);
    }

    /**
     * Returns the date string, not a report; pages pass it straight to their presenter.
     */
    public String reportEnterPage() {
        return date;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Page order must match getTabTitles index by index: -1 pairs with 全部, 0 with 待发货, 1 with 已发货.
     */
    private void initTabs() {
        List<Fragment> fragments = new ArrayList<>();

        AgentBuyOrderSubFragment allFragment = new AgentBuyOrderSubFragment();
        Bundle allBundle = new Bundle();
        allBundle.putInt("order_state", -1);
        allFragment.setArguments(allBundle);
        fragments.add(allFragment);

        consignmentFragment = new AgentBuyOrderSubFragment();
        Bundle consignmentBundle = new Bundle();
        consignmentBundle.putInt("order_state", 0);
        consignmentFragment.setArguments(consignmentBundle);
        fragments.add(consignmentFragment);

        AgentBuyOrderSubFragment completeFragment = new AgentBuyOrderSubFragment();
        Bundle completeBundle = new Bundle();
        completeBundle.putInt("order_state", 1);
        completeFragment.setArguments(completeBundle);
        fragments.add(completeFragment);

        TabFragmentPagerAdapter2 adapter = new TabFragmentPagerAdapter2(getChildFragmentManager(), fragments, getTabTitles());

        // The limit equals the page count (3), so all pages stay alive and keep their loaded lists
        // when the user switches tabs.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
    }

    /**
     * Builds a new list on each call; both the pager adapter and the indicator adapter use it, so
     * their tab order stays the same.
     */
    private List<String> getTabTitles() {
        List<String> titles = new ArrayList<>();
        titles.add("全部");
        titles.add("待发货");
        titles.add("已发货");
        return titles;
    }

    /**
     * A tab click moves the pager, and ViewPagerHelper.bind moves the indicator when the user
     * swipes, so both stay in sync.
     */
    private void initIndicator() {
        RedIndicatorNavigatorAdapter adapter = new RedIndicatorNavigatorAdapter(getTabTitles());
        adapter.setOnItemClickListener(new RedIndicatorNavigatorAdapter.OnTabClickListener() {
            @Override
            public void onTabClick(int index) {
                viewPager.setCurrentItem(index);
            }
        });

        CommonNavigator navigator = new CommonNavigator(context);
        navigator.setAdapter(adapter);
        // Adjust mode spreads the three tabs evenly across the indicator's width.
        navigator.setAdjustMode(true);

        magicIndicator.setNavigator(navigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    @Override
    public String getPageName() {
        return "p_f_agent_buy_order";
    }
}

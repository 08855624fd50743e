/*
 * Hosts a two-tab screen whose goods and order fragments sit in a ViewPager driven by a
 * MagicIndicator tab strip. The same title list from createTitles feeds both the pager adapter and
 * the tab navigator, so tab positions line up with fragment positions. The activity registers with
 * EventBus for its lifetime so that another part of the app can switch it to the order tab.
 */
package com.melneza.livemall.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.melneza.baseutils.event.ResultData;
import com.melneza.livemall.R;
import com.melneza.livemall.adapter.HiddenIndicatorNavigatorAdapter;
import com.melneza.livemall.adapter.TabFragmentPagerAdapter2;
import com.melneza.livemall.base.BaseActivity;
import com.melneza.livemall.databinding.AgentBuyBinding;
import com.melneza.livemall.mvp.view.AgentBuyView;
import com.melneza.livemall.mvp.present.AAgentBuyPresent;
import com.melneza.livemall.ui.fragment.AgentBuyOrderFragment;
import com.melneza.livemall.ui.fragment.GoodsFragment;
import com.lannevel.baseframe.present.BasePresent;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AgentBuyActivity extends BaseActivity implements AgentBuyView{

    private AgentBuyBinding binding;

    @Override
    protected BasePresent createPresent() {
        // Routed through createAgentBuyPresent so a subclass can supply another presenter.
        // getContentView casts mPresent to AAgentBuyPresent, so the returned object must be of
        // that type.
        return createAgentBuyPresent();
    }

    // event code 112 switches to the order tab
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ResultData event) {
        if (event.code == 112){
            // Skips the switch until the binding and the pager's adapter exist, because the event
            // can arrive before initViews has set them up.
            if(binding != null && binding.viewPager != null && binding.viewPager.getAdapter() != null){
                binding.viewPager.setCurrentItem(1);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy so the subscriber is removed when the activity
        // is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected boolean custsomTitle() {
        return true;
    }

    @Override
    protected View getContentView() {
        // The presenter is bound into the layout so the layout's bindings can call it.
        binding = (AgentBuyBinding) layoutToBinding(R.layout.activity_agent_buy);
        binding.setPresent((AAgentBuyPresent) mPresent);
        return binding.getRoot();
    }

    @Override
    protected int getContentViewXmlId() {
        return 0;
    }

    protected  AAgentBuyPresent createAgentBuyPresent(){
        return  new AAgentBuyPresent();
    }

    private GoodsFragment goodsFragment;
    private AgentBuyOrderFragment orderFragment;
    @Override
    protected void initViews() {
        initFragments();
        initIndicator();
    }

    private void initFragments() {
        List<Fragment> fragments = new ArrayList<>();
        goodsFragment = new GoodsFragment();
        fragments.add(goodsFragment);
        orderFragment = new AgentBuyOrderFragment();
        fragments.add(orderFragment);
        ViewPager viewPager = binding.viewPager;
        TabFragmentPagerAdapter2 adapter0 = new TabFragmentPagerAdapter2(
                getSupportFragmentManager(), fragments, createTitles());
        // A limit equal to the page count (2) keeps both fragments alive while the other tab is
        // shown.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(adapter0);
        viewPager.setCurrentItem(0);
    }

    private List<String> createTitles() {
        List<String> titles = new ArrayList<>();
        titles.add("商品");
        titles.add("订单");
        return titles;
    }

    private void initIndicator() {
        HiddenIndicatorNavigatorAdapter navigatorAdapter = new HiddenIndicatorNavigatorAdapter(createTitles());
        navigatorAdapter.setOnItemClickListener(new HiddenIndicatorNavigatorAdapter.OnTabClickListener() {
            @Override
            public void onTabClick(int index) {
                // Tapping a tab moves the pager; ViewPagerHelper.bind below moves the strip when
                // the pager is swiped.
                binding.viewPager.setCurrentItem(index);
            }
        });
        CommonNavigator navigator = new CommonNavigator(this);
        navigator.setAdapter(navigatorAdapter);
        binding.magicIndicator.setNavigator(navigator);
        ViewPagerHelper.bind(binding.magicIndicator, binding.viewPager);

    }



    @Override
    public void onClick(View view) {
        super.onClick(view);
    }

    @Override
    public void close() {
        // Lets the presenter close the screen through the AgentBuyView interface.
        finish();
    }

    @Override
    protected void setListener() {

    }

    @Override
    public String getPageId() {
        return "p_agent_buy";
    }
}

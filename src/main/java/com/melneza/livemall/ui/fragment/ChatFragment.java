/*
 * Hosts a ViewPager of chat tabs under a MagicIndicator title strip: a group chat page, a
 * private-letter page and, when the user's sp_notify_open flag is set, a super-promoter page.
 * reportLeavePage rebuilds every child fragment, title, adapter and the indicator from scratch; it
 * runs at activity creation, on first visibility if nothing is built yet, and for event codes 1,
 * 2, 35 and, once, 58. currentIndex follows the selected page, survives state saving and is
 * reapplied after each rebuild. Page selection posts ResultData 52 for the third page and 51 for
 * the others, and event 33 sets a count badge on a tab found by its title.
 */
package com.melneza.livemall.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melneza.baseutils.event.ResultData;
import com.melneza.livemall.R;
import com.melneza.livemall.account.UserAccount;
import com.melneza.livemall.adapter.TabPagerAdapter;
import com.melneza.livemall.base.BaseFragment;
import com.melneza.livemall.entity.CommEntity;
import com.lannevel.baseframe.ui.view.LoadingLayout;
import com.melneza.livemall.ui.custom.magicindcator.MagicTitleAdapter;
import com.lannevel.baseframe.present.BasePresent;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatFragment extends BaseFragment {
    private FrameLayout container;
    private LoadingLayout loadingLayout4;
    private ViewPager viewPager;
    private MagicIndicator magicIndicator;
    /**
     * Kept in the same order as fragments; updateRedDot finds a tab by looking up its title text
     * here.
     */
    private List<String> titles;
    private List<CommEntity> tabEntities = new ArrayList<>();
    private TabPagerAdapter pagerAdapter;
    private ArrayList<Fragment> fragments;
    private CommonNavigator commonNavigator;
    private MagicTitleAdapter navigatorAdapter;
    /**
     * Stays -1 until a page is selected; a rebuild with -1 opens the first page.
     */
    private int currentIndex = -1;

    /**
     * Static, so it holds the latest visibility hint given to any ChatFragment instance.
     */
    public static boolean userVisible2 = false;

    /**
     * Replaced with new instances on every rebuild; notifyFragment is only replaced when the flag
     * is set and otherwise keeps its earlier value.
     */
    private GroupChatFragment groupFragment;
    private ChatListFragment privateLetterFragment;      //私信
    private SuperPromoterFragment notifyFragment;        //超推
    /*****************************************
     * 重写系统方法
     ******************************************/
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        //保存当前页的索引，在恢复时使用
        outState.putInt("curr_viewpager_index", currentIndex);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            // Reached only with a saved bundle; a saved -1 comes back as -1, so the rebuild then
            // opens the first page.
            currentIndex = savedInstanceState.getInt("curr_viewpager_index");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.fragment_chat, container, false);
        initViews(root);
        return root;
    }
    //------------------------------- View Method -------------------------------------

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ResultData event) {
        switch (event.code) {
            case 1:
            case 2:
                // Codes 1, 2 and 35 rebuild all tabs, re-reading sp_notify_open to decide whether
                // the third page exists.
                reportLeavePage();
                break;
            case 33:
                // stringData names the tab title, booleanData shows or hides the badge, intData is
                // the count.
                updateRedDot(event.stringData, event.booleanData, event.intData);
                break;
            case 58:
                // Runs only while show_promotion_group is false; the flag is set and saved before
                // the rebuild, so repeated 58 events do nothing.
                if (!UserAccount.getInstance().getUser().isShow_promotion_group()){
                    UserAccount.getInstance().getUser().setShow_promotion_group(true);
                    UserAccount.getInstance().saveUserInfo();
                    reportLeavePage();
                }
                break;
            case 50:
                // Before onCreateView there is no pager to move.
                if (viewPager == null){
                    return;
                }
                if (fragments != null && fragments.size() == 2){
                    viewPager.setCurrentItem(0, false);
                } else if (fragments != null && fragments.size() == 3){
                    viewPager.setCurrentItem(0, false);
                }
                break;
            case 35:
                reportLeavePage();
                break;
        }
    }

    public void reportEnterPage(){
        // Re-posts the same event 52 that onPageSelected sends for the third page, so listeners
        // receive it again while that page is current.
        if (currentIndex == 2) EventBus.getDefault().post(new ResultData(52));
    }

    @Override
    protected void onRetryClick2(View view) {
        super.onRetryClick2(view);

    }

    //View生命周期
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

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        reportLeavePage();
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible2 = isVisibleToUser;
        if (isVisibleToUser && created){
            // The rebuild runs only when no adapter and no fragment list exist yet, so ordinary
            // visibility changes keep the current pages.
            if (pagerAdapter == null && fragments == null) reportLeavePage();
            //进入公聊页
            if (groupFragment != null) groupFragment.reportEnterPage();
        }
        //传递给子fragment
        if (groupFragment != null) groupFragment.setActive(isVisibleToUser);
    }

    public void setCurrentPage(int index){
        if (viewPager == null){
            return;
        }
        viewPager.setCurrentItem(index, false);
    }


    /*****************************************
     * private method
     ******************************************/

    private void reportLeavePage() {
        // Each call discards the previous page set and creates fresh child fragments, so their own
        // state starts over.
        fragments = new ArrayList<>();
        titles = new ArrayList<>();
        groupFragment = new GroupChatFragment();
        privateLetterFragment = new ChatListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("page_id", "p_fragment_private_letter");
        privateLetterFragment.setArguments(bundle);
        // The flag is read here and again for the titles, so both lists gain the third entry
        // together.
        if (UserAccount.getInstance().getUser().isSp_notify_open()) {
            notifyFragment = new SuperPromoterFragment();
            fragments.add(groupFragment);
            fragments.add(privateLetterFragment);
            fragments.add(notifyFragment);
        } else {
            fragments.add(groupFragment);
            fragments.add(privateLetterFragment);
        }
        // groupFragment is added first in both branches, so it always receives load_data_oncreate.
        if (groupFragment == fragments.get(0)){
            Bundle bundle1 = new Bundle();
            bundle1.putBoolean("load_data_oncreate", true);
            groupFragment.setArguments(bundle1);
        }
        titles.add("群");
        titles.add("私信");
        if (UserAccount.getInstance().getUser().isSp_notify_open())
            titles.add("超级推广员");
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), fragments, titles);
        // The limit equals the page count (2 or 3), so every page stays alive while the user
        // swipes between them.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(pagerAdapter);
        setupIndicator();
        // Reapplies the saved or last selected page, else the first; false means the switch is not
        // animated.
        if (-1 != currentIndex) {
            viewPager.setCurrentItem(currentIndex, false);
        } else {
            viewPager.setCurrentItem(0, false);
        }
    }

    private void initViews(View root) {
        container = (FrameLayout) root.findViewById(R.id.fl_container);
        loadingLayout4 = new LoadingLayout(activity);
        container.addView(loadingLayout4);

        viewPager = (ViewPager) root.findViewById(R.id.viewpager_find);
        magicIndicator = (MagicIndicator) root.findViewById(R.id.magic_indicator_find_pager);
        magicIndicator.setBackgroundColor(getResources().getColor(R.color.white));
        //navigator
        commonNavigator = new CommonNavigator(activity);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Recorded so the selection can be saved, restored and reapplied after a rebuild.
                currentIndex = position;
                if (position == 2){
                    EventBus.getDefault().post(new ResultData(52));
                } else {
                    EventBus.getDefault().post(new ResultData(51));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void setupIndicator() {
        // tabEntities is a field that outlives rebuilds, so it is cleared first or titles from
        // earlier rebuilds would pile up; each entry starts with a false flag.
        tabEntities.clear();
        for (String title : titles) {
            tabEntities.add(new CommEntity(title, false));
        }
        navigatorAdapter = new MagicTitleAdapter(viewPager, tabEntities);
        commonNavigator.setAdapter(navigatorAdapter);
        magicIndicator.setNavigator(commonNavigator);
        // Binding keeps the indicator's selection and scrolling in step with the pager.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    private void updateRedDot(String type, boolean visible, int num){
        try {
            // Example: type "私信" gives index 1 and the badge on the second tab; num 150 shows
            // "99+", num 7 shows "7". An unknown title gives -1, getChildAt returns null, and the
            // resulting exception is caught below, leaving badges unchanged; the same happens
            // before titles exist.
            int index = titles.indexOf(type);
            if (visible){
                View view = commonNavigator.getTitleContainer().getChildAt(index);
                TextView tvRedDot = (TextView) view.findViewById(R.id.view_red_dot);
                //显示数字
                if (num > 99){
                    tvRedDot.setText("99+");
                } else {
                    tvRedDot.setText(num + "");
                }
                tvRedDot.setVisibility(View.VISIBLE);
            } else {
                commonNavigator.getTitleContainer().getChildAt(index).findViewById(R.id.view_red_dot).setVisibility(View.GONE);
            }
        } catch (Throwable e) {

        }
    }


    //------------------------------- BaseView Method -------------------------------------
    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    public String getPageName() {
        return "p_fragment_chat";
    }

    @Override
    protected BasePresent createPresenter() {
        return null;
    }

}

package com.melneza.livemall.ui.custom;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melneza.livemall.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部导航控件
 */
public class BottomNavigationView extends LinearLayout {

    /**
     * List order is tab order. Each item's index here equals its child index and its position, and
     * the selection loops rely on that.
     */
    protected List<NavigationItem> items = new ArrayList<NavigationItem>();
    private int selectedIndex = 0;
    private OnTabClickListener listener;

    public BottomNavigationView(Context context) {
        this(context, null);
    }

    public BottomNavigationView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Items must exist before buildTabs, which inflates one tab per item.
        initItems();
        buildTabs();
    }

    /**
     * Overriding this changes the tabs, because buildTabs makes one child per entry in list order.
     */
    protected void initItems() {
        NavigationItem feedFlowItem = new NavigationItem(getContext().getString(R.string.navigation_one),
                R.drawable.icon_main_tab_chat_16, R.drawable.livemall_chat_unselected, false);
        feedFlowItem.key = "key_group_chat";
        feedFlowItem.selectedAnimRes = R.drawable.anim_list_main_tab_chat_selected;
        items.add(feedFlowItem);


        NavigationItem findItem = new NavigationItem(getContext().getString(R.string.navigation_two),
                R.drawable.icon_main_tab_live_16, R.drawable.livemall_live_icon_unselected, true);
        findItem.key = "key_find";
        findItem.selectedAnimRes = R.drawable.anim_list_main_tab_live_selected;
        items.add(findItem);

        NavigationItem activityItem = new NavigationItem(getContext().getString(R.string.navigation_three),
                R.drawable.icon_main_tab_me_16, R.drawable.livemall_my_icon_unselected, false);
        activityItem.key = "key_person_center";
        activityItem.selectedAnimRes = R.drawable.anim_list_main_tab_me_selected;
        items.add(activityItem);
    }

    protected void buildTabs() {
        setBackgroundColor(getResources().getColor(R.color.white));
        // Clearing first stops a repeated buildTabs from stacking duplicate tabs that no longer
        // line up with the items.
        removeAllViews();
        int index = 0;
        for (final NavigationItem item : items) {
            View tabView = LayoutInflater.from(getContext()).inflate(R.layout.litemall_bottom_navaiigation_layout, null);
            item.icon = (ImageView) tabView.findViewById(R.id.tab_image);
            item.titleView = (TextView) tabView.findViewById(R.id.tab_text);
            item.badgeView = (TextView) tabView.findViewById(R.id.tv_msg_count);
            if (item.titleView != null) {
                item.titleView.setText(item.title);
            }
            // The click handler reads this position, so tabs 0, 1 and 2 report exactly those
            // indexes.
            item.position = index;
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                        selectTab(item.position, true);
                        if (listener != null) {
                            listener.onClick(item.position, item);
                        }
                }
            });
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Equal weights split the width evenly, a third each for three tabs.
            params.weight = 1.0f;
            this.addView(tabView, params);
            index++;
        }
        selectByKey("key_feed_flow", false);
    }

    /**
     * Only the first tab carries a badge. Counts above 99 show "99+" (150 gives "99+", 7 gives
     * "7"), and zero or less hides it. Any exception is swallowed.
     */
    public void setMessageCount(int unreadCount){
        try {
            if (unreadCount > 0) {
                if (unreadCount > 99) {
                    items.get(0).badgeView.setText("99+");
                } else {
                    items.get(0).badgeView.setText(unreadCount + "");
                }
                items.get(0).badgeView.setVisibility(View.VISIBLE);
            } else {
                items.get(0).badgeView.setVisibility(View.GONE);
            }
        }catch (Exception e){

        }

    }

    /**
     * Selects the first item whose key matches. An unmatched key leaves every tab as it was.
     */
    public void selectByKey(String clickKey, boolean selectAnim) {
        int count = getChildCount();
        for (int i = 0 ; i < count ; i++) {
            if (items.get(i).key.equals(clickKey)) {
                selectTab(i, selectAnim);
                break;
            }
        }
    }

    /**
     * Every tab is reset, then only the one at position is selected. A position outside 0 to count
     * minus 1 leaves all tabs unselected and selectedIndex unchanged.
     */
    public void selectTab(int position, boolean selectAnim) {
        //position为0为第一个菜单，以此类推
        int count = getChildCount();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                NavigationItem item = items.get(i);
                item.icon.clearAnimation();
                item.icon.setTag("");//重置动画状态
                if (i == position) {
                    selectedIndex = i;
                    if (selectAnim && item.selectedAnimRes != 0) {
                        item.icon.setImageResource(item.selectedAnimRes);
                        // The cast needs selectedAnimRes to be an animation-list drawable. Any
                        // other drawable type throws ClassCastException.
                        AnimationDrawable animation = (AnimationDrawable) item.icon.getDrawable();
                        animation.start();
                        item.titleView.setSelected(true);
                    } else {
                        item.icon.setImageResource(item.selectedIconRes);
                        item.titleView.setSelected(true);
                    }
                } else {
                    item.icon.setImageResource(item.unselectedIconRes);
                    item.titleView.setSelected(false);
                }
            }
        }
    }

    public void setOnItemClickListener(OnTabClickListener listener) {
        this.listener = listener;
    }

    public int indexOfKey(String clickKey) {
        int count = getChildCount();
        for (int i = 0 ; i < count ; i++) {
            if (items.get(i).key.equals(clickKey)) {
                return i;
            }
        }
        // An unmatched key returns 1, the second tab, not a negative value.
        return 1;
    }

    public interface OnTabClickListener {
        void onClick(int position, NavigationItem item);
    }

    /**
     * This is an inner class, so each item holds a reference to this view. Its view fields stay
     * null until buildTabs fills them.
     */
    public class NavigationItem {
        public String title;
        public String key;//用key值区分tab
        public int position;
        public int selectedIconRes;
        public int unselectedIconRes;
        public boolean marked = false;//tab标记
        public int selectedAnimRes;// 选中播放的动画资源
        public ImageView icon;
        public TextView titleView;
        //badgeView显示消息数量
        public TextView badgeView;

        public NavigationItem(String title, int selected, int unselected, boolean marked) {
            this.title = title;
            this.selectedIconRes = selected;
            this.unselectedIconRes = unselected;
            this.marked = marked;
        }
    }
}

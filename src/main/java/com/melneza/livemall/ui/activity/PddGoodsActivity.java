/*
 * Hosts a goods search screen: a search box, a search-history tag panel and a tab pager of
 * GoodsListFragment pages, one per goods source. initData builds one page for the pinduoduo
 * source, or three when the launching intent sets multi_search, and copies the intent's context
 * extras into each page's arguments. A search takes text from a history tag or the EditText,
 * validates it, records it in the "search_history_goods" table through HistoryDao and the
 * in-memory list, hides the history panel and asks the fragment on the selected tab to load
 * results. The history panel's visibility doubles as the back-navigation state: while it is
 * hidden, back reveals it instead of leaving.
 */
package com.melneza.livemall.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melneza.baseutils.PreferenceUtils;
import com.melneza.baseutils.ToastUtils;
import com.melneza.livemall.R;
import com.melneza.livemall.adapter.SearchHistoryAdapter;
import com.melneza.livemall.adapter.TabFragmentPagerAdapter2;
import com.melneza.livemall.base.BaseActivity;
import com.melneza.livemall.share.ActivityUtils;
import com.melneza.livemall.share.GoodsShareHelper;
import com.melneza.livemall.storage2.HistoryDao;
import com.melneza.livemall.ui.custom.ClearHistoryDialog;
import com.melneza.livemall.ui.custom.ColorFlipPagerTitleView;
import com.melneza.livemall.ui.fragment.GoodsListFragment;
import com.lannevel.baseframe.present.BasePresent;
import com.netease.nim.uikit.common.ToastHelper;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/**
 * 拼多多搜索下的商品列表
 */

public class PddGoodsActivity extends BaseActivity implements View.OnClickListener {
    private EditText etSearchGoods;

    private TextView tvSearch;

    private ImageView ivBack;

    private ImageView ivDelInput;

    /**
     * Last submitted query, set only after search() has chosen between its argument and the
     * EditText text.
     */
    private String searchName;

    private MagicIndicator magicIndicator;

    private ViewPager viewPager;

    private TabFragmentPagerAdapter2 pagerAdapter;

    private List<String> titles;

    private ArrayList<Fragment> fragments;

    private CommonNavigatorAdapter navigatorAdapter;

    private CommonNavigator commonNavigator;

    /**
     * Source codes passed to each fragment as its "goods_src" argument; titles and codes are added
     * in matching order so tab i searches source i.
     */
    public static final String PDD = "pdd";
    public static final String TAOBO = "tb";
    public static final String JD = "jd";

    /**
     * Index of the selected tab, kept in step by the pager listener; starts at 0 to match
     * setCurrentItem(0) in initData.
     */
    private int currentPosition = 0;

    private RelativeLayout rlSearchHistoryContainer;
    private ImageView ivDelHistory;
    private TagFlowLayout tflSearchHistory;
    private ClearHistoryDialog clearHistoryDialog;
    /**
     * In-memory history shown by the tag layout, newest first; the adapter is built on this same
     * list, so changes only need notifyDataChanged().
     */
    private ArrayList<String> searchHistory;
    private SearchHistoryAdapter searchHistoryAdapter;
    /**
     * Created in initSearchHistory, so it is null until initData has run; every history read and
     * write goes through it.
     */
    private HistoryDao historyDao;

    @Override
    protected int getContentViewXmlId() {
        return 0;
    }

    @Override
    protected BasePresent createPresent() {
        return null;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    public String getPageId() {
        return "p_search_goods";
    }

    /**
     * Order matters: findViews must bind the views and create the dialog before initListeners
     * attaches to them, and initData needs the bound ViewPager and MagicIndicator.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdd_goods);
        findViews();
        initListeners();
        initData();
    }

    protected void initData() {
        // false yields a single pinduoduo tab; true adds taobao and jd, giving three tabs.
        boolean multi_search = getIntent().getBooleanExtra("multi_search", false);
        fragments = new ArrayList<>();
        titles = new ArrayList<>();
        List<String> src_list = new ArrayList<>();

        titles.add("拼多多");
        src_list.add(PDD);
        if (multi_search){
            titles.add("淘宝");
            src_list.add(TAOBO);
            titles.add("京东");
            src_list.add(JD);
        }
        // Each fragment gets identical context extras and differs only in goods_src; missing
        // string extras go in as null and a missing from_chat as 0.
        for (String msrc : src_list) {
            GoodsListFragment mFragment = new GoodsListFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("is_search_goods", true);
            bundle.putString("goods_src", msrc);
            bundle.putString("channel_id", getIntent().getStringExtra("channel_id"));
            bundle.putString("groupId", getIntent().getStringExtra("groupId"));
            bundle.putString("group_name", getIntent().getStringExtra("group_name"));
            bundle.putString("broad_cast_room_id", getIntent().getStringExtra("broad_cast_room_id"));
            bundle.putString("room_name", getIntent().getStringExtra("room_name"));
            bundle.putString("source", getIntent().getStringExtra("source"));
            bundle.putInt("from_chat",getIntent().getIntExtra("from_chat", 0));
            bundle.putString("channel_name",getIntent().getStringExtra("channel_name"));
            bundle.putString("position",getIntent().getStringExtra("position"));
            bundle.putString("from", getIntent().getStringExtra("from"));
            mFragment.setArguments(bundle);
            fragments.add(mFragment);
        }

        pagerAdapter = new TabFragmentPagerAdapter2(getSupportFragmentManager(), fragments, titles);
        // The limit equals the page count, so with three tabs every fragment stays alive and keeps
        // its loaded results while the user switches tabs.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        initMagicIndicator();
        initSearchHistory();
        // With one source there is nothing to switch, so the tab strip is hidden.
        if (src_list.size() > 1) {
            magicIndicator.setVisibility(View.VISIBLE);
        } else {
            magicIndicator.setVisibility(View.GONE);
        }

        // Sets the flag to true on the first pass; later runs find it already true and skip the
        // write.
        if (!PreferenceUtils.getBoolean("file_app_config", "key_first_install_app_taobao_verify_refresh", false)) {
            PreferenceUtils.putBoolean("file_app_config", "key_first_install_app_taobao_verify_refresh", true);
        }
    }

    /**
     * Adjust mode spreads the titles across the strip's width; binding to the pager keeps the
     * indicator in step with both swipes and title clicks.
     */
    private void initMagicIndicator() {
        navigatorAdapter = new GoodsTabAdapter();
        commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(navigatorAdapter);
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Keeps the search box focused each time the screen returns to the foreground.
        etSearchGoods.requestFocus();
    }

    protected void findViews() {
        rlSearchHistoryContainer = (RelativeLayout) findViewById(R.id.rl_search_history_container);
        ivDelHistory = (ImageView) findViewById(R.id.iv_del_history);
        tflSearchHistory = (TagFlowLayout) findViewById(R.id.tfl_search_history);
        clearHistoryDialog = new ClearHistoryDialog(this);
        etSearchGoods = (EditText) findViewById(R.id.et_search_goods);
        tvSearch = (TextView) findViewById(R.id.tv_search);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivDelInput = (ImageView) findViewById(R.id.iv_del_input);
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator_goods);
        viewPager = (ViewPager) findViewById(R.id.viewpager_goods);
    }

    protected void initListeners() {
        etSearchGoods.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search key runs the same path as the search button; other editor
                // actions return false so default handling continues.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search((String)null);
                    return true;
                }
                return false;
            }
        });
        ivDelHistory.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        ivDelInput.setOnClickListener(this);
        tvSearch.setOnClickListener(this);
        etSearchGoods.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear-input icon shows only while the box holds text, for example hidden
                // after iv_del_input sets the text to "".
                if (TextUtils.isEmpty(s.toString())) {
                    ivDelInput.setVisibility(View.GONE);
                } else {
                    ivDelInput.setVisibility(View.VISIBLE);
                }
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Confirming empties the database table and the shared in-memory list; the adapter may
        // still be null if the background history load has not finished.
        clearHistoryDialog.setListener(new ClearHistoryDialog.ClearHistoryListener() {
            @Override
            public void onConfirm(View view) {
                historyDao.clearTable("search_history_goods");
                searchHistory.clear();
                if (searchHistoryAdapter != null) {
                    searchHistoryAdapter.notifyDataChanged();
                }
            }
        });
    }

    /**
     * A non-empty argument, such as a tapped history tag, wins; a null or empty argument falls
     * back to the trimmed EditText text.
     */
    private void search(String search_name) {
        ActivityUtils.hideSoftInput(etSearchGoods);
        searchName = search_name;
        if (TextUtils.isEmpty(searchName)) {
            searchName = etSearchGoods.getText().toString().trim();
        }
        // Whitespace-only input trims to "" and stops here with a toast, so nothing is saved or
        // loaded.
        if (TextUtils.isEmpty(searchName)) {
            ToastHelper.showToast(PddGoodsActivity.this, "搜索内容不能为空");
            return;
        }

        // Inputs over 200 characters are refused; a 201-character query shows a toast ending in
        // 201, while exactly 200 passes.
        if (searchName.length() > 200) {
            ToastUtils.showShort("搜索内容不能超过200个字符，当前长度为:" + searchName.length());
            return;
        }
        // History is recorded before the bounds check, so a valid query is stored even if no
        // fragment receives it.
        saveSearchHistory(searchName);

        // Only the fragment on the selected tab is asked to load; the others keep their earlier
        // results until searched from their own tab.
        if (fragments != null && currentPosition >= 0 && currentPosition <= fragments.size() - 1) {
            rlSearchHistoryContainer.setVisibility(View.GONE);
            GoodsListFragment goodsListFragment = (GoodsListFragment) fragments.get(currentPosition);
            goodsListFragment.loadSearchGoods(true, searchName, true);
        }
    }

    @Override
    public void onBackPressed() {
        // 8 is the value of View.GONE: a hidden history panel means results are showing, so back
        // restores the panel and stays on this screen.
        if (8 == rlSearchHistoryContainer.getVisibility()) {
            rlSearchHistoryContainer.setVisibility(View.VISIBLE);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Mirrors onBackPressed: the first tap reveals the history panel, and the next tap
                // closes the activity.
                if (8 == rlSearchHistoryContainer.getVisibility()) {
                    rlSearchHistoryContainer.setVisibility(View.VISIBLE);
                    return;
                }
                finish();
                break;
            case R.id.iv_del_input:
                etSearchGoods.setText("");
                break;
            case R.id.tv_search:
                search((String)null);
                break;
            case R.id.iv_del_history:
                showClearHistoryDialog();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the shared GoodsShareHelper instance when this screen is destroyed.
        GoodsShareHelper.getInstance().release();
    }

    /**
     * 商品列表标题
     */
    private class GoodsTabAdapter extends CommonNavigatorAdapter {

        /**
         * Returns 0 while titles is still null, so the navigator shows no tabs before initData has
         * filled the list.
         */
        @Override
        public int getCount() {
            return titles == null ? 0 : titles.size();
        }

        /**
         * Each title grows from 14sp to 15sp and changes color when selected; the captured index i
         * is the page a click jumps to.
         */
        @Override
        public IPagerTitleView getTitleView(Context context, final int i) {
            ColorFlipPagerTitleView mColorFlipPagerTitleView = new ColorFlipPagerTitleView(context);
            mColorFlipPagerTitleView.setText(titles.get(i));
            mColorFlipPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            mColorFlipPagerTitleView.setNormalSize(14);
            mColorFlipPagerTitleView.setSelectedSize(15);
            mColorFlipPagerTitleView.setNormalColor(getResources().getColor(R.color.color_121816));
            mColorFlipPagerTitleView.setSelectedColor(getResources().getColor(R.color.color_F75658));
            mColorFlipPagerTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    viewPager.setCurrentItem(i);
                }
            });
            return mColorFlipPagerTitleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            // MODE_EXACTLY gives a fixed 20dp-wide, 3dp-high line with 1.5dp corner radius instead
            // of one sized to the title text.
            LinePagerIndicator indicator = new LinePagerIndicator(context);
            indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
            indicator.setLineHeight(UIUtil.dip2px(context, 3.0));
            indicator.setLineWidth(UIUtil.dip2px(context, 20.0));
            indicator.setRoundRadius(UIUtil.dip2px(context, 1.5));
            indicator.setColors(getResources().getColor(R.color.color_F75658));
            return indicator;
        }
    }


    /**
     * The tag listener is set before the data arrives; it reads searchHistory only when a tag is
     * clicked, by which time the list holds what the tag shows.
     */
    private void initSearchHistory() {
        historyDao = new HistoryDao(this);
        searchHistory = new ArrayList<>();
        tflSearchHistory.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Fills the box and moves the cursor to the end so the text matches what is
                // searched; search() then moves this entry to the front of the history.
                etSearchGoods.setText(searchHistory.get(position));
                etSearchGoods.setSelection(searchHistory.get(position).length());
                etSearchGoods.requestFocus();
                search(searchHistory.get(position));
                return false;
            }
        });
        loadSearchHistory();
    }

    /**
     * Reads the table off the main thread and posts the result back, because searchHistory and the
     * views may only be touched on the UI thread.
     */
    private void loadSearchHistory() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<String> list = historyDao.getNames("search_history_goods");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (list != null) {
                            searchHistory.addAll(list);
                        }
                        // Stops before building the adapter if the activity was destroyed while
                        // the query ran; the loaded names have already been added to the list.
                        if (isDestroy(PddGoodsActivity.this)) {
                            return;
                        }
                        if (tflSearchHistory != null) {
                            searchHistoryAdapter = new SearchHistoryAdapter(searchHistory);
                            tflSearchHistory.setAdapter(searchHistoryAdapter);
                        }
                    }
                });
            }
        }).start();
    }

    private void showClearHistoryDialog() {
        if (clearHistoryDialog != null) {
            clearHistoryDialog.show();
        }
    }

    /**
     * Keeps names unique and newest first: with history [a, b], searching "b" deletes it from the
     * table and list, then gives [b, a] and appends b to the table again.
     */
    private void saveSearchHistory(String name) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        if (historyDao.containsName("search_history_goods", name)) {
            historyDao.deleteName("search_history_goods", name);
            searchHistory.remove(name);
        }
        searchHistory.add(0, name);
        // Null until the background load has created the adapter; the list change then appears
        // once that adapter is built on the same list.
        if (searchHistoryAdapter != null) {
            searchHistoryAdapter.notifyDataChanged();
        }
        historyDao.addName("search_history_goods", name);
    }

    /**
     * Returns the trimmed search-box text, or "" when the views have not been bound yet.
     */
    public String getSearchNameInET(){
        if(etSearchGoods != null){
            return etSearchGoods.getText().toString().trim();
        }
        return "";
    }

}

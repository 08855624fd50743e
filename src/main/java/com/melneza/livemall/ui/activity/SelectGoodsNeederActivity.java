/*
 * Lets the user split an order for one goods item among group members, each with a buy count. The
 * goods id arrives as an Intent extra, and the presenter loads the member list and goods details.
 * Counts saved earlier in a GoodsDao cache, keyed by nickname plus goods id, are restored onto
 * matching members. The adapter reports count changes through a listener that updates the running
 * total, the price line and the launch button, and a search box filters the shown members by
 * nickname. Launching submits the selection through the presenter, and a successful launch clears
 * the cache and closes the screen.
 */
package com.melneza.livemall.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melneza.baseutils.StringUtils;
import com.melneza.baseutils.ToastUtils;
import com.melneza.livemall.R;
import com.melneza.livemall.account.UserAccount;
import com.melneza.livemall.adapter.NeederAdapter;
import com.melneza.livemall.base.BaseActivity;
import com.melneza.livemall.entity.AgencyBuyNeederBean;
import com.melneza.livemall.entity.AgencyBuyNeederData;
import com.melneza.livemall.mvp.present.ASelectGoodsNeederPresent;
import com.melneza.livemall.mvp.view.LaunchOrderView;
import com.melneza.livemall.storage.GoodsDao;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.lannevel.baseframe.present.BasePresent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class SelectGoodsNeederActivity extends BaseActivity implements LaunchOrderView {
    private RecyclerView goodsNeederList;
    /**
     * Full member list from the presenter, kept sorted; the search filter reads from it.
     */
    private List<AgencyBuyNeederData> allNeeders;
    /**
     * Reused for search results; it is cleared and refilled on every text change.
     */
    private List<AgencyBuyNeederData> filteredNeeders;
    /**
     * Replaced by whatever list the adapter reports, and this is the list that launch submits.
     */
    private List<AgencyBuyNeederData> selectedNeeders;
    private NeederAdapter neederAdapter;
    private int goodsId;
    private TextView totalPriceText, buyCountText, goodsNameText, goodsPriceText, launchButton;
    private AgencyBuyNeederBean.GoodsInfo goodsInfo;
    private RequestOptions imageOptions;
    private ImageView goodsImage;
    private EditText searchInput;
    /**
     * Sum of counts over selected members; restored counts are added in applyCachedBuyCounts, and
     * each adapter change moves it by one.
     */
    private int totalCount;

    protected ASelectGoodsNeederPresent newPresent() {
        return new ASelectGoodsNeederPresent();
    }

    /**
     * Opens the screen for one goods id, passed under the goods_id extra that initViews reads.
     */
    public static void start(Context context, int goodsId) {
        Intent starter = new Intent(context, SelectGoodsNeederActivity.class);
        starter.putExtra("goods_id", goodsId);
        context.startActivity(starter);
    }

    @Override
    protected int getContentViewXmlId() {
        return R.layout.activity_select_goods_needer;
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        // -1 is used when the extra is missing.
        goodsId = intent.getIntExtra("goods_id", -1);

        // The cache key is plain concatenation, for example nickname nick with goods id 12 gives
        // nick12, and the cache is opened here before applyCachedBuyCounts reads from it.
        String cacheId = UserAccount.getInstance().getUserNickName() + goodsId;
        RequestOptions options = new RequestOptions().fallback(R.drawable.nim_image_default);
        imageOptions = RequestOptions.bitmapTransform(new RoundedCorners(10));
        //键盘弹出时调整布局
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //初始化缓存数据
        GoodsDao.getInstance(this).open(cacheId);

        tv_title.setText("选择需求人");
        filteredNeeders = new ArrayList<>();
        selectedNeeders = new ArrayList<>();
        goodsNameText = findViewById(R.id.tv_goods_name);
        goodsPriceText = (TextView) findViewById(R.id.tv_goods_price);
        goodsImage = (ImageView) findViewById(R.id.iv_goods);
        goodsNeederList = (RecyclerView) findViewById(R.id.rv_goods_needer);
        totalPriceText = (TextView) findViewById(R.id.all_goods_price);
        launchButton = (TextView) findViewById(R.id.launch_modify_book);
        buyCountText = (TextView) findViewById(R.id.all_buy_goods_count);
        searchInput = (EditText) findViewById(R.id.et_search_buy_agency);

        neederAdapter = new NeederAdapter(this);
        goodsNeederList.setLayoutManager(new LinearLayoutManager(this));
        goodsNeederList.setAdapter(neederAdapter);
    }

    /**
     * Restores cached counts onto members by user_id; a member with no entry or a zero count stays
     * unselected. Example: cache {u1=2, u3=1} with members u1, u2, u3 sets u1 to 2 and u3 to 1,
     * adds 3 to totalCount and selects both. A null or empty list still hands the adapter the
     * current selection.
     */
    private void applyCachedBuyCounts(List<AgencyBuyNeederData> neederData) {
        HashMap<String, Integer> cachedCounts = GoodsDao.getInstance(this).getAllCounts();
        if (neederData != null && neederData.size() != 0) {
            for (AgencyBuyNeederData neederDatum : neederData) {
                Integer count = cachedCounts.get(neederDatum.user_id);
                if (count != null && count != 0) {
                    neederDatum.count = count;
                    totalCount += count;
                    selectedNeeders.add(neederDatum);
                }
            }
        }
        neederAdapter.setSelectedNeeders(selectedNeeders);
    }

    @Override
    protected void loadApiData() {
        super.loadApiData();
        loadNeeders();
    }

    private void loadNeeders() {
        ((ASelectGoodsNeederPresent) mPresent).loadOriginalBean(goodsId, new ASelectGoodsNeederPresent.SelectBeanCallback() {
            @Override
            public void onBeanLoaded(AgencyBuyNeederBean originalBean) {
                // Cached counts are applied before the list is sorted and shown, so the adapter
                // sees the restored counts from the start.
                applyCachedBuyCounts(originalBean.group_member_info_list);
                if (originalBean.group_member_info_list != null) {
                    Collections.sort(originalBean.group_member_info_list);
                }
                SelectGoodsNeederActivity.this.allNeeders = originalBean.group_member_info_list;
                neederAdapter.setNeeders(originalBean.group_member_info_list);
                AgencyBuyNeederBean.GoodsInfo goods_info = originalBean.goods_info;
                if (goods_info != null) {
                    goodsInfo = goods_info;
                    goodsNameText.setText(goods_info.name);
                    if (StringUtils.isEmpty(goods_info.spec)) {
                        goodsPriceText.setText("单价：¥" + goods_info.sell_price);
                    } else {
                        goodsPriceText.setText("单价：¥" + goods_info.sell_price + "/" + goods_info.spec);
                    }

                    if (goods_info.image_url_list != null && goods_info.image_url_list.size() != 0) {
                        Glide.with(SelectGoodsNeederActivity.this).load(goods_info.image_url_list.get(0)).apply(imageOptions).into(goodsImage);
                    }
                }

                // State 1 changes no count; it only redraws the totals and button for the restored
                // selection.
                updateTotals(selectedNeeders, 1);
            }
        });
    }

    @Override
    protected void netErrorRefresh(View view) {
        super.netErrorRefresh(view);
        loadNeeders();
    }

    @Override
    protected BasePresent createPresent() {
        return newPresent();
    }

    @Override
    protected void setListener() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        launchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An order with a zero total is refused with a toast before it reaches the
                // presenter.
                if (totalCount == 0) {
                    ToastUtils.showShort("商品数量不能为0");
                    return;
                }

                // The cast holds because createPresent returns an ASelectGoodsNeederPresent.
                ASelectGoodsNeederPresent present = (ASelectGoodsNeederPresent) mPresent;

                present.submitOriginalOrder(selectedNeeders, goodsId);
            }
        });

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // With an empty query the full list is re-sorted, and because contains matches an
                // empty string, every member is shown again.
                if (s.length() == 0 && allNeeders != null) {
                    Collections.sort(allNeeders);
                }
                filteredNeeders.clear();
                if (allNeeders != null && allNeeders.size() != 0) {
                    for (AgencyBuyNeederData allNeeder : allNeeders) {
                        // Matching is a case-sensitive substring test of the typed text against
                        // nick_name.
                        if (allNeeder.nick_name.contains(s)) {
                            filteredNeeders.add(allNeeder);
                        }
                    }
                }
                neederAdapter.setNeeders(filteredNeeders);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        neederAdapter.setListener(new NeederAdapter.NeederSelectListener() {
            @Override
            public void onSelectionChanged(List<AgencyBuyNeederData> needers, int state) {
                updateTotals(needers, state);
            }
        });
    }

    // state 0 removes one item, 2 adds one, any other value only refreshes the totals
    private void updateTotals(List<AgencyBuyNeederData> needers, int state) {
        if (state == 0) {
            totalCount--;
        } else if (state == 2) {
            totalCount++;
        }
        // The list reported by the adapter becomes the selection that launch submits.
        selectedNeeders = needers;

        buyCountText.setText("数量 x " + totalCount);
        if (goodsInfo != null) {
            try {
                // sell_price is parsed as a double and multiplied by the count, so 3 items at 12.5
                // shows 37.50; if it does not parse, the price line keeps its previous text.
                double price = Double.valueOf(goodsInfo.sell_price);
                totalPriceText.setText("合计: ¥ " + String.format("%.2f", totalCount * price));
            } catch (Exception e) {
            }

        } else {
            // Without goods info the total is always zero, shown as 0.0.
            totalPriceText.setText("合计:¥" + totalCount * 0.0);
        }

        // At a zero total the button is styled as inactive, matching the check in its click
        // handler.
        if (totalCount == 0) {
            launchButton.setBackgroundResource(R.drawable.bg_efefef_20);
            launchButton.setTextColor(getResources().getColor(R.color.color_666666));
        } else {
            launchButton.setBackgroundResource(R.drawable.bg_f75f48_f54b69_20);
            launchButton.setTextColor(getResources().getColor(R.color.color_ffffff));
        }
    }

    @Override
    public String getPageId() {
        return "p_f_commit_agent_buy_order";
    }

    @Override
    public void launchOrderSuccess() {
        // Empties the GoodsDao cache that applyCachedBuyCounts reads, so the next visit starts
        // with no restored counts.
        GoodsDao.getInstance(this).clear();
        finish();
    }
}

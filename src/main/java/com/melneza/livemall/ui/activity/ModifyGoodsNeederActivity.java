/*
 * Lets the user choose which group members get a goods item in an agency order, then submits the
 * changed selection. start passes the order id and can_modify. In read-only mode, initViews hides
 * the search box and the launch button. loadApiData and netErrorRefresh both call reportPageLeave,
 * which loads the modify bean through the presenter. From it, collectNeeders takes members with a
 * positive count as the selection and seeds totalCount. Toggles in ToggleNeederAdapter then move
 * totalCount through updateSummary. Search filters allNeeders by nickname, and the launch button
 * submits neederList with totalCount; modifyOrderSuccess closes the screen.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melneza.baseutils.StringUtils;
import com.melneza.livemall.R;
import com.melneza.livemall.adapter.ToggleNeederAdapter;
import com.melneza.livemall.base.BaseActivity;
import com.melneza.livemall.entity.AgencyBuyModifyBean;
import com.melneza.livemall.entity.AgencyBuyNeederData;
import com.melneza.livemall.mvp.present.AModifyGoodsNeederPresent;
import com.melneza.livemall.mvp.view.ModifyOrderView;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.lannevel.baseframe.present.BasePresent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ModifyGoodsNeederActivity extends BaseActivity implements ModifyOrderView {

    private String agencyOrderId;
    private boolean canModify;
    /**
     * Total quantity across the selected members: seeded by collectNeeders from their counts, then
     * moved by one per updateSummary action.
     */
    private int totalCount;

    private EditText searchEdit;

    private RequestOptions requestOptions;
    private RelativeLayout searchContainer;
    private AgencyBuyModifyBean.GoodsInfo goodsInfo;
    private RecyclerView goodsNeederList;
    private TextView totalPriceText, launchButton;
    private TextView goodsNameText, goodsPriceText, goodsCountText;
    private ImageView goodsImage;

    /**
     * neederList holds the current selection, allNeeders the full member list sorted after
     * loading, and filteredNeeders the search matches, reused on each keystroke.
     */
    private List<AgencyBuyNeederData>
            neederList, allNeeders, filteredNeeders;

    private ToggleNeederAdapter neederAdapter;

    @Override
    protected BasePresent createPresent() {
        return reportPageEnter();
    }

    protected  AModifyGoodsNeederPresent reportPageEnter(){
            return new AModifyGoodsNeederPresent();
    }

    /**
     * initViews reads back the agency_order_id and can_modify extras; a missing can_modify
     * defaults to true there.
     */
    public static void start(Context context, String agencyOrderId, boolean canModify) {
        Intent intent = new Intent(context, ModifyGoodsNeederActivity.class);
        intent.putExtra("agency_order_id", agencyOrderId);
        intent.putExtra("can_modify", canModify);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewXmlId() {
        return R.layout.activity_modify_goods_needer;
    }

    @Override
    protected void initViews() {
        agencyOrderId = getIntent().getStringExtra("agency_order_id");
        canModify = getIntent().getBooleanExtra("can_modify", true);
        RequestOptions requestOptions2 = new RequestOptions().fallback(R.drawable.nim_image_default);
        // Glide's RoundedCorners takes a radius in pixels; these options are applied to the goods
        // image loaded in the bean callback.
        requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(10));
        // Panning keeps the layout size fixed when the keyboard opens for the search box.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        tv_title.setText("选择需求人");
        filteredNeeders = new ArrayList<>();
        neederList = new ArrayList<>();
        goodsNameText = findViewById(R.id.tv_goods_name);
        goodsPriceText = findViewById(R.id.tv_goods_price);
        goodsImage = findViewById(R.id.iv_goods);
        searchContainer = findViewById(R.id.rl_search_container);
        goodsNeederList = findViewById(R.id.rv_goods_needer);
        totalPriceText = findViewById(R.id.all_goods_price);
        launchButton = findViewById(R.id.launch_modify_book);
        goodsCountText = findViewById(R.id.all_buy_goods_count);
        searchEdit = findViewById(R.id.et_search_buy_agency);
        neederAdapter = new ToggleNeederAdapter(this, canModify);
        goodsNeederList.setLayoutManager(new LinearLayoutManager(this));
        goodsNeederList.setAdapter(neederAdapter);
        // Read-only mode hides both the launch button and the search box, and the adapter was
        // given canModify to match.
        if(canModify) {
            launchButton.setVisibility(View.VISIBLE);
            searchContainer.setVisibility(View.VISIBLE);
        } else {
            launchButton.setVisibility(View.GONE);
            searchContainer.setVisibility(View.GONE);
        }
    }

    @Override
    protected void netErrorRefresh(View v) {
        super.netErrorRefresh(v);
        reportPageLeave();
    }

    private void reportPageLeave() {
        ((AModifyGoodsNeederPresent)mPresent).loadModifyBean(agencyOrderId, new AModifyGoodsNeederPresent.ModifyBeanCallback() {
            @Override
            public void onModifyBeanLoaded(AgencyBuyModifyBean modifyBean) {
                if(modifyBean != null) {
                    // collectNeeders runs before the sort, so neederList keeps the server order
                    // while allNeeders is sorted by the element type's compareTo.
                    collectNeeders(modifyBean.group_member_info_list);
                    if (modifyBean.group_member_info_list != null) {
                        Collections.sort(modifyBean.group_member_info_list);
                    }
                    allNeeders = modifyBean.group_member_info_list;
                    // Editable mode lists every member so any can be toggled; read-only mode lists
                    // only members with a positive count.
                    if(canModify)
                        neederAdapter.setNeeders(modifyBean.group_member_info_list);
                    else
                        neederAdapter.setNeeders(neederList);
                    AgencyBuyModifyBean.GoodsInfo goodsInfo = modifyBean.goods_info;
                    if (goodsInfo != null) {
                        ModifyGoodsNeederActivity.this.goodsInfo = goodsInfo;
                        goodsNameText.setText(goodsInfo.name);
                        if(StringUtils.isEmpty(goodsInfo.spec)){
                            goodsPriceText.setText("单价：¥" + goodsInfo.sell_price);
                        } else {
                            goodsPriceText.setText("单价：¥" + goodsInfo.sell_price + "/" + goodsInfo.spec);
                        }
                        if (goodsInfo.image_url_list != null && goodsInfo.image_url_list.size() != 0)
                            Glide.with(ModifyGoodsNeederActivity.this).load(goodsInfo.image_url_list.get(0)).apply(requestOptions).into(goodsImage);
                    }
                    // Action 1 leaves totalCount unchanged, so this only renders the count and
                    // price seeded by collectNeeders.
                    updateSummary(neederList, 1);
                }
            }
        });
    }

    @Override
    protected void loadApiData() {
        super.loadApiData();
        reportPageLeave();
    }

    /**
     * Example: members with counts 2, 0 and 3 add two members to neederList and 5 to totalCount.
     */
    private void collectNeeders(List<AgencyBuyNeederData> list) {
        if (list != null && list.size() != 0) {
            for (AgencyBuyNeederData needer : list) {
                if (needer.count > 0) {
                    neederList.add(needer);
                }
            }
        }
        if (neederList.size() != 0) {
            for (AgencyBuyNeederData needer : neederList) {
                totalCount += needer.count;
            }
        }
        // The adapter receives the same selection it will later report back through
        // onSelectionChanged.
        neederAdapter.setSelectedNeeders(neederList);
    }

    @Override
    protected void setListener() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        launchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AModifyGoodsNeederPresent)mPresent).submitModifiedOrder(neederList, totalCount, agencyOrderId);
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty query re-sorts the full list before it is copied, so clearing the
                // search brings back the sorted order.
                if(s.length() == 0 && allNeeders != null) {
                    Collections.sort(allNeeders);
                }
                filteredNeeders.clear();
                if(allNeeders != null && allNeeders.size() != 0) {
                    for(AgencyBuyNeederData bean : allNeeders) {
                        // String.contains is case-sensitive, and an empty query matches every
                        // member, so clearing the box lists everyone.
                        if(bean.nick_name.contains(s)) filteredNeeders.add(bean);
                    }
                }
                neederAdapter.setNeeders(filteredNeeders);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        neederAdapter.setListener(new ToggleNeederAdapter.NeederSelectListener() {
            @Override
            public void onSelectionChanged(List<AgencyBuyNeederData> goodsNeeders, int action) {
                // The adapter reports its current selection and an action code, which
                // updateSummary turns into the new count.
                updateSummary(goodsNeeders, action);
            }
        });
    }

    private void updateSummary(List<AgencyBuyNeederData> list, int action) {
        // Action 0 removes one item, 2 adds one, anything else keeps the count
        if(action == 0) {
            totalCount--;
        } else if(action == 2) {
            totalCount++;
        }
        // neederList is replaced by the caller's list, which is what the launch button later
        // submits.
        neederList = list;
        goodsCountText.setText("数量 x " + totalCount);
        if(goodsInfo != null) {
            try {
                // Example: sell_price "12.5" with totalCount 3 gives "37.50". An unparsable price
                // throws, and the catch leaves the previous total text in place.
                double price = Double.valueOf(goodsInfo.sell_price);
                double priceSum = totalCount * price;
                String summary = String.format("%.2f", priceSum);
                totalPriceText.setText("合计: ¥ " + summary);
            } catch (Exception e) { }
        } else {
            // Without goods info the product is always zero, and string concatenation of a double
            // prints it as 0.0.
            totalPriceText.setText("合计:¥" + (totalCount * 0.00));
        }
    }

    @Override
    public void modifyOrderSuccess() {
        // Closes the screen only after the presenter reports that the submission succeeded.
        finish();
    }

    @Override
    public String getPageId() {
        return "p_f_modify_agent_buy_order";
    }
}

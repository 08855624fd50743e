/*
 * A bottom-sheet style dialog that lets the user pick a product variant by its specification
 * values, shows that variant's picture, price and first-deal cashback, and sends the choice on to
 * ConfirmOrderActivity. Callers build it, store ids and flags through the setters, then call
 * bindGoodDetail, which preselects the first value of each specification group and hands the
 * specification list to SpecificationAdapter. Each selection change reported by the adapter is
 * resolved through findMatchingProduct against productList, which updates selectedProduct, the
 * purchasable flag, the buy button background and the price views. The buy button's click reads
 * purchasable and selectedProduct and forwards the stored ids as intent extras.
 */
package com.melneza.livemall.ui.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melneza.baseutils.ToastUtils;
import com.melneza.baseutils.StringUtils;
import com.melneza.baseutils.entity.ProductNameConf;
import com.melneza.livemall.R;
import com.melneza.livemall.adapter.SpecificationAdapter;
import com.melneza.livemall.entity.GoodDetailBean;
import com.melneza.livemall.entity.GoodInfoBean;
import com.melneza.livemall.entity.GoodProducts;
import com.melneza.livemall.entity.SpecificationListBean;
import com.melneza.livemall.entity.Specifications;
import com.melneza.livemall.ui.activity.ConfirmOrderActivity;
import com.bumptech.glide.Glide;
import com.netease.nim.uikit.common.ToastHelper;

import java.util.ArrayList;
import java.util.List;

public class GoodSelectDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private RecyclerView tagList;
    private LinearLayout firstDealBonusLayout;
    private TextView afterCouponPrice;
    private TextView couponAndBuy;
    private TextView tagSelectResult;
    private TextView tvAfterCoupon,currentCouponPrice,firstDealBackAmount,afterCouponPriceMark;

    private SpecificationAdapter adapter;

    /**
     * The preselection handed to the adapter in bindGoodDetail; created empty in initViews and
     * only ever appended to, so a second bind adds to the entries of the first.
     */
    private List<String> specValues;
    private List<String> specIds;

    private StringBuffer resultText;

    private ImageView goodPicThumb;

    private boolean firstDealBonus;

    /**
     * Both come from the most recent bindGoodDetail; findMatchingProduct searches productList and
     * the selection listener reads goodInfo's coupon discount.
     */
    private GoodInfoBean goodInfo;
    private List<GoodProducts> productList;
    /**
     * Starts as the first product in the list and is replaced by the product matching the
     * preselected values; its price and specifications drive the first display.
     */
    private GoodProducts defaultProduct;
    /**
     * Starts true, so the buy button proceeds even before any bind or selection; set false when
     * the matched product has quantity 0 or nothing matches.
     */
    private boolean purchasable = true;
    /**
     * Reset for every product inside findMatchingProduct, so its value only has meaning right
     * after that method's inner loop.
     */
    boolean matched;
    /**
     * Last result of findMatchingProduct; onClick sends its id, and it is null when nothing
     * matched.
     */
    private GoodProducts selectedProduct;

    private String couponCode;
    private String shopId;
    private String infoId;
    private String roomId;

    private String entrance;
    private String recTraceId;
    private String rrMark;
    private String extraTag;

    private String sourceTag;

    private ProductNameConf productNameConf;

    /**
     * Inflates the layout and wires the listeners at once, so the view fields and the adapter
     * exist before any setter or bindGoodDetail runs.
     */
    public GoodSelectDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        initViews();
        initListeners();
    }

    /**
     * Uses the BaseDialog style with a transparent window background so only the layout's own
     * drawable shows; sourceTag is kept for the extras built in onClick.
     */
    public GoodSelectDialog(@NonNull Context context, String sourceTag) {
        this(context, R.style.BaseDialog);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.context = context;
        initViews();
        initListeners();
        this.sourceTag = sourceTag;
    }

    /**
     * Read by bindGoodDetail, the selection listener and onClick, so it must be set before
     * bindGoodDetail for the first price display to reflect it.
     */
    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public void setShopAndInfo(String shopId , String infoId){
        this.shopId = shopId;
        this.infoId = infoId;
    }

    /**
     * These are only stored here and forwarded unchanged as extras when the buy button starts
     * ConfirmOrderActivity.
     */
    public void setTrackingIds(String recTraceId, String extraTag, String rrMark) {
        this.recTraceId = recTraceId;
        this.rrMark = rrMark;
        this.extraTag = extraTag;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setProductNameConf(ProductNameConf productNameConf) {
        this.productNameConf = productNameConf;
    }

    public void setEntrance(String entrance) {
        this.entrance = entrance;
    }

    /**
     * Only hides the layout; passing true changes nothing, and bindGoodDetail or a selection
     * change will set visibility again from firstDealBonus.
     */
    public void setFirstDealBonusVisible(boolean visible){
        if(!visible){
            firstDealBonusLayout.setVisibility(View.GONE);
        }
    }

    private void initListeners() {
        couponAndBuy.setOnClickListener(this);

        // Runs on every tap in the specification list and recomputes the matched product,
        // purchasability, button look and prices from the adapter's current selection.
        adapter.setOnSelectListener(new SpecificationAdapter.OnSelectListener() {
            @Override
            public void onSelectionChanged(List<String> specValues, List<String> specIds) {
                resultText = new StringBuffer("");
                // With a null or empty selection the summary text keeps its previous content, but
                // matching still runs below.
                if(specValues != null && specValues.size() != 0) {
                    for (int i = 0; i < specValues.size(); i++) {
                        resultText.append("");
                        resultText.append(specValues.get(i));
                        resultText.append("");
                    }
                    tagSelectResult.setText(resultText);
                }

                selectedProduct = findMatchingProduct(specValues);
                if(selectedProduct != null){
                    // A matched variant with zero stock is treated like no match: purchase
                    // blocked, toast shown and the unselected button background applied.
                    if(selectedProduct.getQuantity() == 0){
                        purchasable = false;
                        ToastHelper.showToast(context , "当前型号商品不可选");
                        couponAndBuy.setBackground(context.getResources().getDrawable(R.drawable.bg_ensure_select_specification_unselected));
                    }else {
                        purchasable = true;
                        // The cashback shown belongs to the newly matched variant, so switching
                        // variants updates the amount.
                        if(firstDealBonus){
                            firstDealBonusLayout.setVisibility(View.VISIBLE);
                            firstDealBackAmount.setText(""+selectedProduct.getFirst_cashback());
                        }else{
                            firstDealBonusLayout.setVisibility(View.GONE);
                        }
                        couponAndBuy.setBackground(context.getResources().getDrawable(R.drawable.bg_ensure_bound_phone_num_selected));
                        // Every branch puts the variant's original price into currentCouponPrice;
                        // only the coupon-discount branch also shows the three after-coupon views.
                        if (StringUtils.isEqual("", couponCode)){
                            currentCouponPrice.setText(""+selectedProduct.getOrigin_price());
                            afterCouponPrice.setVisibility(View.GONE);
                            tvAfterCoupon.setVisibility(View.GONE);
                            afterCouponPriceMark.setVisibility(View.GONE);
                        }else if (!StringUtils.isEqual("",couponCode) && !StringUtils.isEqual("", couponCode)){
                            currentCouponPrice.setText(""+selectedProduct.getOrigin_price());
                            afterCouponPrice.setVisibility(View.GONE);
                            tvAfterCoupon.setVisibility(View.GONE);
                            afterCouponPriceMark.setVisibility(View.GONE);
                        }else if (goodInfo.getCoupon_discount() > 0.00){
                            currentCouponPrice.setText(""+selectedProduct.getOrigin_price());
                            // The value formatted is original price minus the item-level discount,
                            // e.g. 99.0 - 10.0 = 89.0.
                            afterCouponPrice.setText(""+String.format("", (selectedProduct.getOrigin_price() - goodInfo.getCoupon_discount()) ));
                            afterCouponPrice.setVisibility(View.VISIBLE);
                            tvAfterCoupon.setVisibility(View.VISIBLE);
                            afterCouponPriceMark.setVisibility(View.VISIBLE);
                        }else {
                            currentCouponPrice.setText(""+selectedProduct.getOrigin_price());
                            afterCouponPrice.setVisibility(View.GONE);
                            tvAfterCoupon.setVisibility(View.GONE);
                            afterCouponPriceMark.setVisibility(View.GONE);
                        }
                    }
                }else {
                    // No product's specifications are all contained in the selection, so the buy
                    // button is disabled the same way as for zero stock.
                    purchasable = false;
                    ToastHelper.showToast(context , "当前型号商品不可选");
                    couponAndBuy.setBackground(context.getResources().getDrawable(R.drawable.bg_ensure_select_specification_unselected));
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Read by bindGoodDetail and the selection listener, so it must be set before binding for the
     * cashback row to appear.
     */
    public void setFirstDealBonus(boolean firstDealBonus) {
        this.firstDealBonus = firstDealBonus;
    }

    /**
     * Fills the dialog from a detail response: picture, default variant, purchasability, prices,
     * selection summary and the adapter's data, in that order.
     */
    public void bindGoodDetail(GoodDetailBean detailBean) {
        if (detailBean == null) {
            return;
        }

        goodInfo = detailBean.getInfo();
        productList = detailBean.getProduct_list();
        // Returning here skips the picture and the adapter, but productList has already been
        // replaced by this call's list.
        if (goodInfo == null) return;
        Glide.with(context).load(goodInfo.getGoods_image_url()).into(goodPicThumb);
        resultText = new StringBuffer("");
        // With no products there is no default variant, so prices and summary stay untouched; the
        // specification list is still passed to the adapter below.
        if (productList == null || productList.size() == 0) {

        } else {
            defaultProduct = productList.get(0);
            if(firstDealBonus){
                firstDealBonusLayout.setVisibility(View.VISIBLE);
                firstDealBackAmount.setText(""+defaultProduct.getFirst_cashback());
            }else{
                firstDealBonusLayout.setVisibility(View.GONE);
            }
            List<SpecificationListBean> specificationList = detailBean.getSpecification_list();

            // Collects the first value of each specification group and needs a non-null list whose
            // groups all have a value. Groups Color [Red, Blue] and Size [M, L] give [Red, M].
            List<String> list =  new ArrayList<>();
            for (int i = 0; i < specificationList.size(); i++) {
                SpecificationListBean speFree = specificationList.get(i);
                speFree.getSpec_key();
                list.add(speFree.getValue_list().get(0).getSpec_value());
            }
            // If nothing matches, defaultProduct stays the first product and purchasable keeps its
            // earlier value, as does the button background.
            selectedProduct = findMatchingProduct(list);
            if (selectedProduct!=null){
                defaultProduct = selectedProduct;
            }
            if(selectedProduct != null){
                if(selectedProduct.getQuantity() == 0){
                    purchasable = false;
                    couponAndBuy.setBackground(context.getResources().getDrawable(R.drawable.bg_ensure_select_specification_unselected));
                }else if(selectedProduct!=null){
                    purchasable = true;
                    if(firstDealBonus){
                        firstDealBonusLayout.setVisibility(View.VISIBLE);
                        firstDealBackAmount.setText(""+selectedProduct.getFirst_cashback());
                    }else{
                        firstDealBonusLayout.setVisibility(View.GONE);
                    }
                    couponAndBuy.setBackground(context.getResources().getDrawable(R.drawable.bg_ensure_bound_phone_num_selected));
                }
            }
            // Same price branches as the selection listener, but driven by defaultProduct.
            if (StringUtils.isEqual("", couponCode)){
                currentCouponPrice.setText(""+defaultProduct.getOrigin_price());
                afterCouponPrice.setVisibility(View.GONE);
                tvAfterCoupon.setVisibility(View.GONE);
                afterCouponPriceMark.setVisibility(View.GONE);
            }else if (!StringUtils.isEqual("",couponCode) && !StringUtils.isEqual("",couponCode)){
                currentCouponPrice.setText(""+defaultProduct.getOrigin_price());
                afterCouponPrice.setVisibility(View.GONE);
                tvAfterCoupon.setVisibility(View.GONE);
                afterCouponPriceMark.setVisibility(View.GONE);
            }else if (goodInfo.getCoupon_discount()>0.00){
                currentCouponPrice.setText(""+defaultProduct.getOrigin_price());
                afterCouponPrice.setText(""+String.format("", (defaultProduct.getOrigin_price()-goodInfo.getCoupon_discount())));
                afterCouponPrice.setVisibility(View.VISIBLE);
                tvAfterCoupon.setVisibility(View.VISIBLE);
                afterCouponPriceMark.setVisibility(View.VISIBLE);
            }else{
                currentCouponPrice.setText(""+defaultProduct.getOrigin_price());
                    afterCouponPrice.setVisibility(View.GONE);
                    tvAfterCoupon.setVisibility(View.GONE);
                    afterCouponPriceMark.setVisibility(View.GONE);
            }

            // The summary and preselection come from defaultProduct's own specifications, not from
            // the first-value list built above.
            List<Specifications> specifications = defaultProduct.getSpecifications();

            if (specifications == null || specifications.size() == 0) {

            } else {
                for (Specifications spec : specifications) {
                    resultText.append("");

                    resultText.append(spec.getSpec_value());
                    specValues.add(spec.getSpec_value());
                    specIds.add(spec.get_id());
                    resultText.append("");
                }
                tagSelectResult.setText(resultText);
            }
        }

        List<SpecificationListBean> specs = detailBean.getSpecification_list();

        // The adapter renders the tags and marks the preselected ones; later taps come back
        // through the listener set in initListeners.
        if (adapter != null) {
            adapter.setSpecifications(specs);
            adapter.setSelected(specValues, specIds);
        }
    }

    /**
     * 根据选择的规格 匹配在productList中的具体商品
     *
     * @param selectedSpecs 被选择的规格值
     * @return 在productList中的具体商品
     */
    public GoodProducts findMatchingProduct(List<String> selectedSpecs ){
        // With no products there is nothing to match, so callers get null and treat the selection
        // as unavailable.
        if(productList == null || productList.size() == 0){
            return null;
        }

        // Returns the first product whose every specification value is in selectedSpecs; extra
        // selected values are ignored. With [Red, L], a product [Red, L] matches, [Red, M] does
        // not, and [Red] alone also matches.
        for (GoodProducts product : productList) {
            List<Specifications> specifications = product.getSpecifications();
            // A product with no specifications is skipped, so it can never be returned.
            if(specifications == null || specifications.size() == 0){
                continue;
            }

            // 用标志位的思想 选所有寻找和被选的商品相匹配的逻辑
            for (Specifications spe : specifications) {
                matched = true;
                if(!selectedSpecs.contains(spe.getSpec_value())){
                    matched = false;
                    break;
                }
            }

            if(matched){
                return product;
            }
        }
        return null;
    }

    /**
     * Must run before initListeners, which attaches listeners to the button and the adapter
     * created here.
     */
    private void initViews() {
        setContentView(R.layout.dialog_select_good_type);
        tagList = findViewById(R.id.rv_tag_list);
        firstDealBonusLayout = findViewById(R.id.ll_first_deal_bonus);
        afterCouponPrice = findViewById(R.id.after_coupon_price);
        couponAndBuy = findViewById(R.id.coupon_and_buy);
        tagSelectResult = findViewById(R.id.tag_select_result);
        goodPicThumb = findViewById(R.id.good_pic_thumb);
        firstDealBackAmount = findViewById(R.id.first_deal_back_amount);
        afterCouponPriceMark = findViewById(R.id.after_coupon_price_mark);
        tvAfterCoupon = findViewById(R.id.tv_after_coupon);
        currentCouponPrice = findViewById(R.id.current_coupon_price);

        adapter = new SpecificationAdapter(context);
        // A vertical list, one row per specification group.
        tagList.setLayoutManager(new LinearLayoutManager(context));
        tagList.setAdapter(adapter);

        specValues = new ArrayList<>();
        specIds = new ArrayList<>();

        resultText = new StringBuffer("");
    }

    @Override
    public void onClick(View view) {
        // Only the buy button is handled; other views that reach this listener are ignored.
        if (view.getId() == R.id.coupon_and_buy) {
            if(purchasable){

                // One branch builds the order intent and closes the dialog; the other only closes
                // it.
                if (StringUtils.isEqual(couponCode, "")){
                    Intent intent = new Intent(context, ConfirmOrderActivity.class);
                    intent.putExtra("", sourceTag);
                    // When nothing matched, product_id is left out and the order screen receives
                    // only the shop, item and tracking extras.
                    if (selectedProduct != null) {
                        intent.putExtra("product_id", selectedProduct.get_id());
                    }
                    intent.putExtra("info_id", infoId);                                      //单品id
                    intent.putExtra("shop_id", shopId);                                      //商铺id
                    intent.putExtra("room_id", roomId);
                    intent.putExtra("product_name_conf", productNameConf);
                    intent.putExtra("rec_trace_id", recTraceId);
                    intent.putExtra("rr_mark", rrMark);
                    intent.putExtra("", extraTag);
                    intent.putExtra("entrance", entrance);
                    context.startActivity(intent);
                    dismiss();
                }else {
                    dismiss();
                }

            }else{
                // A blocked purchase shows a short toast and keeps the dialog open.
                ToastUtils.show(context, "", Toast.LENGTH_SHORT);
            }
        }
    }
}

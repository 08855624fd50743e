/*
 * Carries a product card as a custom chat attachment of type CustomAttachmentType.JT_GOODS, using
 * the same payload keys, fields and decoding steps as GoodAttachment in this package. The sending
 * side fills it through the long constructor; a decoded instance starts from the no-arg
 * constructor and is filled by parseData. packData and parseData must agree on the keys declared
 * below. The GetPddInfoParams tracking object travels inside the payload and is flattened by
 * getStaticParams into a string map.
 */
package com.netease.nim.uikit.business.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.melneza.baseutils.entity.GetPddInfoParams;

import java.util.HashMap;

/**
 * 商品卡片消息
 */

public class JTGoodAttachment extends CustomAttachment {

    /**
     * Wire keys; each string must match on the packing and the parsing side, or the field decodes
     * as null.
     */
    private final static String GOODS_TITLE = "goods_title";
    private final static String COUPON_DISCOUNT = "coupon_discount";
    private final static String GOODS_PRICE = "goods_price";
    private final static String GOODS_PIC_URL = "goods_pic_url";
    private final static String GOODS_REBEAT = "goods_rebeat";
    private final static String GOODS_ID = "goods_id";
    private final static String GOODS_SRC = "goods_src";
    private final static String POST_COUPON_PRICE = "post_coupon_price";
    private final static String IS_PROMOTER_GOODS = "is_promoter_goods";
    private final static String GOODS_REBATE_COUNT = "goods_rebate_count";
    private final static String GOODS_BASE_REBEAT = "goods_base_rebeat";
    private final static String NEWBIE_REBATE_COUNT = "newbie_rebate_count";
    private final static String GOODS_SRC_DESC = "goods_src_desc";
    private final static String GET_PDD_INFO_PARAMS = "get_pdd_info_params";

    /**
     * Constant reported under "entrance" by getStaticParams for every card.
     */
    private final static String CHAT_CARD = "chat_card";
    private final static String PRODUCT_NAME_LEVEL1 = "group_chat";
    private final static String PRODUCT_NAME_LEVEL2 = "group_list_tab";
    private final static String PRODUCT_NAME_LEVEL3 = "channel";
    /**
     * Joins the three levels with "|" into "group_chat|group_list_tab|channel"; parseData forces
     * these values onto each decoded tracking object.
     */
    private final static String PRODUCT_NAME = PRODUCT_NAME_LEVEL1 + "|" + PRODUCT_NAME_LEVEL2 + "|" + PRODUCT_NAME_LEVEL3;

    private String goodsTitle; //!<<商品Title
    private String couponDiscount; //!<<优惠券
    private String goodsPrice;  //!<<原价
    private String goodRebeat;  //!<<返利
    private String goodsPicUrl; //!<<图的链接
    private String goodsSrc; //!<<来自什么平台
    private String goodsId;
    private String postCouponPrice;//优惠卷后价
    private String goodBaseRebeat;//销售佣金
    private String goodsRebeatCount;//佣金
    private String newbieRebateCount;
    private String goodsSrcDesc;
    /**
     * Defaults to false, which is kept whenever the payload value cannot be read.
     */
    private boolean isPromoterGoods;
    /**
     * Null when not supplied; only getStaticParams and parseData's stamping step check for that.
     */
    private GetPddInfoParams getPddInfoParams;

    public String getGoodsTitle() {
        return goodsTitle;
    }

    public String getCouponDiscount() {
        return couponDiscount;
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public String getGoodRebeat() {
        return goodRebeat;
    }

    public String getGoodsPicUrl() {
        return goodsPicUrl;
    }

    public String getGoodsSrc() {
        return goodsSrc;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsRebeatCount() {
        return goodsRebeatCount;
    }

    public String getPostCouponPrice() {
        return postCouponPrice;
    }

    public String getGoodBaseRebeat() {
        return goodBaseRebeat;
    }

    public String getNewbieRebateCount() {
        return newbieRebateCount;
    }

    public String getGoodsSrcDesc() {
        return goodsSrcDesc;
    }

    public boolean isPromoterGoods() {
        return isPromoterGoods;
    }

    /**
     * Returns a new map on every call: empty when the tracking object is null, otherwise sixteen
     * entries, some of which may hold null values. The "goods_id" entry comes from goods_sn of the
     * tracking object, and "entrance" is the fixed CHAT_CARD constant rather than payload data.
     */
    public HashMap<String, String> getStaticParams() {
        HashMap<String, String> params = new HashMap<>();
        if (getPddInfoParams != null) {
            params.put("channel_id", getPddInfoParams.getChannel_id());
            params.put("entrance", CHAT_CARD);
            params.put("goods_id", getPddInfoParams.getGoods_sn());
            params.put("goods_name", getPddInfoParams.getGoods_name());
            params.put("group_id", getPddInfoParams.getGroup_id());
            params.put("group_name", getPddInfoParams.getGroup_name());
            params.put("product_name", getPddInfoParams.getProduct_name());
            params.put("product_name_level1", getPddInfoParams.getProduct_name_level1());
            params.put("product_name_level2", getPddInfoParams.getProduct_name_level2());
            params.put("product_name_level3", getPddInfoParams.getProduct_name_level3());
            params.put("rec_session_id", getPddInfoParams.getRec_session_id());
            params.put("rec_trace_id", getPddInfoParams.getRec_trace_id());
            params.put("recall_mark", getPddInfoParams.getRecall_mark());
            params.put("sn", getPddInfoParams.getSn());
            // cate_name and cate_ids are read as fields directly, where the other entries use
            // getters.
            params.put("cate_name", getPddInfoParams.cate_name);
            params.put("cate_ids", getPddInfoParams.cate_ids);
        }
        return params;
    }

    public GetPddInfoParams getGetPddInfoParams() {
        return getPddInfoParams;
    }

    /**
     * Only sets the JT_GOODS type; data arrives later through parseData.
     */
    public JTGoodAttachment() {
        super(CustomAttachmentType.JT_GOODS);
    }

    /**
     * Fields are stored exactly as passed; postCouponPrice is the fourth parameter but sits later
     * in the field list, so argument order must be matched to this signature, not to the field
     * order. The tracking object's product name fields are not overwritten here, unlike in
     * parseData.
     */
    public JTGoodAttachment(String goodsTitle, String couponDiscount, String goodsPrice,
                            String postCouponPrice, String goodRebeat, String goodBaseRebeat,
                            String goodsRebeatCount, String goodsPicUrl, String goodsSrc,
                            String goodsId, GetPddInfoParams getPddInfoParams,
                            boolean isPromoterGoods, String newbieRebateCount,
                            String goodsSrcDesc) {
        // Delegates to the no-arg constructor so the type is fixed before the fields are assigned.
        this();
        this.goodRebeat = goodRebeat;
        this.goodsPicUrl = goodsPicUrl;
        this.couponDiscount = couponDiscount;
        this.goodsPrice = goodsPrice;
        this.goodsSrc = goodsSrc;
        this.goodsTitle = goodsTitle;
        this.goodsId = goodsId;
        this.goodBaseRebeat = goodBaseRebeat;
        this.postCouponPrice = postCouponPrice;
        this.goodsRebeatCount = goodsRebeatCount;
        this.getPddInfoParams = getPddInfoParams;
        this.isPromoterGoods = isPromoterGoods;
        this.newbieRebateCount = newbieRebateCount;
        this.goodsSrcDesc = goodsSrcDesc;
    }

    /**
     * The seven core keys are read directly, and a missing one just yields null. The optional keys
     * sit in separate try blocks so one bad value cannot stop the rest. For example, an absent
     * is_promoter_goods makes getBoolean return null; auto-unboxing then throws, the catch ignores
     * it, and the flag keeps false.
     */
    @Override
    protected void parseData(JSONObject data) {
        this.goodsTitle = data.getString(GOODS_TITLE);
        this.goodsSrc = data.getString(GOODS_SRC);
        this.couponDiscount = data.getString(COUPON_DISCOUNT);
        this.goodsPrice = data.getString(GOODS_PRICE);
        this.goodsPicUrl = data.getString(GOODS_PIC_URL);
        this.goodRebeat = data.getString(GOODS_REBEAT);
        this.goodsId = data.getString(GOODS_ID);

        try {
            this.goodBaseRebeat = data.getString(GOODS_BASE_REBEAT);
        } catch (Throwable e) {
        }

        try {
            this.postCouponPrice = data.getString(POST_COUPON_PRICE);
        } catch (Throwable e) {
        }

        try {
            this.goodsRebeatCount = data.getString(GOODS_REBATE_COUNT);
        } catch (Throwable e) {
        }

        try {
            this.goodsSrcDesc = data.getString(GOODS_SRC_DESC);
        } catch (Throwable e) {
        }
        try {
            this.isPromoterGoods = data.getBoolean(IS_PROMOTER_GOODS);
        } catch (Exception e) {
        }
        try {
            this.newbieRebateCount = data.getString(NEWBIE_REBATE_COUNT);
        } catch (Exception e) {
        }
        // A missing key gives a null tracking object and skips the stamping; otherwise the four
        // product name fields are set to the constants whatever the payload held.
        this.getPddInfoParams = data.getObject(GET_PDD_INFO_PARAMS, GetPddInfoParams.class);
        if (this.getPddInfoParams != null) {
            this.getPddInfoParams.setProduct_name(PRODUCT_NAME);
            this.getPddInfoParams.setProduct_name_level1(PRODUCT_NAME_LEVEL1);
            this.getPddInfoParams.setProduct_name_level2(PRODUCT_NAME_LEVEL2);
            this.getPddInfoParams.setProduct_name_level3(PRODUCT_NAME_LEVEL3);
        }
    }

    /**
     * Puts all fourteen fields, the tracking object included as an object value, under the keys
     * parseData expects, so packing and parsing round-trip except for the stamped product name
     * fields.
     */
    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put(GOODS_TITLE, this.goodsTitle);
        data.put(GOODS_SRC, this.goodsSrc);
        data.put(GOODS_SRC_DESC, this.goodsSrcDesc);
        data.put(COUPON_DISCOUNT, this.couponDiscount);
        data.put(GOODS_PRICE, this.goodsPrice);
        data.put(GOODS_PIC_URL, this.goodsPicUrl);
        data.put(GOODS_REBEAT, this.goodRebeat);
        data.put(GOODS_ID, this.goodsId);
        data.put(GOODS_BASE_REBEAT, this.goodBaseRebeat);
        data.put(POST_COUPON_PRICE, this.postCouponPrice);
        data.put(GOODS_REBATE_COUNT, this.goodsRebeatCount);
        data.put(IS_PROMOTER_GOODS, this.isPromoterGoods);
        data.put(GET_PDD_INFO_PARAMS, this.getPddInfoParams);
        data.put(NEWBIE_REBATE_COUNT, this.newbieRebateCount);

        return data;
    }
}

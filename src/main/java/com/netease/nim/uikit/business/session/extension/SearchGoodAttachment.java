/*
 * Holds a product card as a custom attachment: the long constructor fills it when a card is built
 * locally, and parseData fills it from received JSON, with packData writing the same keys back.
 * Alongside the display strings it keeps a GetPddInfoParams object, stored whole under
 * "get_pdd_info_params". getStaticParams flattens that object into a string map together with a
 * fixed entrance value. parseData stamps the four product_name values with constants, so after any
 * pack-and-parse round trip those fields come from this class, not from the sender.
 */
package com.netease.nim.uikit.business.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.melneza.baseutils.entity.GetPddInfoParams;

import java.util.HashMap;

/**
 * 搜索商品信息
 */
public class SearchGoodAttachment extends CustomAttachment {
    /**
     * All price, discount and rebate values are kept as strings exactly as they arrive; nothing
     * here parses or formats them.
     */
    private String goodsTitle;
    private String goodsSrc;
    private String couponDiscount;
    private String goodsPrice;
    private String goodsPicUrl;
    private String goodRebeat;

    private String postCouponPrice;
    private String goodBaseRebeat;
    private String goodsRebeatCount;
    private String goodsId;
    private String newbieRebateCount; //新手奖励
    private String goodsSrcDesc;

    /**
     * Defaults to false and stays false when parseData cannot read a boolean from the payload.
     */
    private boolean isPromoterGoods;

    // =================== 静态参数 ================================
    private static final String CHANNEL_ID = "channel_id";
    private static final String ENTRANCE = "entrance";
    private static final String GOODS_NAME = "goods_name";
    private static final String GROUP_ID = "group_id";
    private static final String GROUP_NAME = "group_name";
    private static final String PRODUCT_NAME = "product_name";
    private static final String PRODUCT_NAME_LEVEL1 = "product_name_level1";
    private static final String PRODUCT_NAME_LEVEL2 = "product_name_level2";
    private static final String PRODUCT_NAME_LEVEL3 = "product_name_level3";
    private static final String REC_SESSION_ID = "rec_session_id";
    private static final String REC_TRACE_ID = "rec_trace_id";
    private static final String RECALL_MARK = "recall_mark";
    private static final String SN = "sn";
    private static final String CATE_NAME = "cate_name";
    private static final String CATE_IDS = "cate_ids";

    /**
     * Fixed values stamped into the parsed GetPddInfoParams by parseData; PRODUCT_NAME_VALUE is
     * these three joined with "|" in level order.
     */
    private static final String PRODUCT_NAME_LEVEL1_VALUE = "group_chat";
    private static final String PRODUCT_NAME_LEVEL2_VALUE = "group_list_tab";
    private static final String PRODUCT_NAME_LEVEL3_VALUE = "channel";

    private static final String PRODUCT_NAME_VALUE = "group_chat|group_list_tab|channel";


    // =================== chatContentParams ================================
    private static final String GOODS_ID = "goods_id";
    private static final String GOODS_BASE_REBEAT = "goods_base_rebeat";
    private static final String POST_COUPON_PRICE = "post_coupon_price";
    private static final String GOODS_REBATE_COUNT = "goods_rebate_count";
    private static final String IS_PROMOTER_GOODS = "is_promoter_goods";

    private static final String NEWBIE_REBATE_COUNT = "newbie_rebate_count";
    private static final String GOODS_SRC_DESC = "goods_src_desc";
    private static final String CHAT_CARD = "chat_card";

    /**
     * Builds a fresh map on each call; when no GetPddInfoParams is held it returns an empty map
     * rather than null. Values copied from the params may be null, which HashMap accepts. The
     * goods_id entry comes from the params' goods_sn, not from the goodsId field, and entrance is
     * always "chat_card".
     */
    public HashMap<String, String> getStaticParams() {
        HashMap<String, String> params = new HashMap<>();

        if (getPddInfoParams != null) {
            params.put(CHANNEL_ID, getPddInfoParams.getChannel_id());
            params.put(ENTRANCE, CHAT_CARD);
            params.put(GOODS_ID, getPddInfoParams.getGoods_sn());
            params.put(GOODS_NAME, getPddInfoParams.getGoods_name());
            params.put(GROUP_ID, getPddInfoParams.getGroup_id());
            params.put(GROUP_NAME, getPddInfoParams.getGroup_name());
            params.put(PRODUCT_NAME, getPddInfoParams.getProduct_name());
            params.put(PRODUCT_NAME_LEVEL1, getPddInfoParams.getProduct_name_level1());
            params.put(PRODUCT_NAME_LEVEL2, getPddInfoParams.getProduct_name_level2());
            params.put(PRODUCT_NAME_LEVEL3, getPddInfoParams.getProduct_name_level3());
            params.put(REC_SESSION_ID, getPddInfoParams.getRec_session_id());
            params.put(REC_TRACE_ID, getPddInfoParams.getRec_trace_id());
            params.put(RECALL_MARK, getPddInfoParams.getRecall_mark());
            params.put(SN, getPddInfoParams.getSn());
            params.put(CATE_NAME, getPddInfoParams.cate_name);
            params.put(CATE_IDS, getPddInfoParams.cate_ids);
        }
        return params;
    }

    public String getGoodRebeat() {
        return goodRebeat;
    }

    public String getCouponDiscount() {
        return couponDiscount;
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public String getGoodsPicUrl() {
        return goodsPicUrl;
    }

    public String getGoodsSrc() {
        return goodsSrc;
    }

    public String getGoodsTitle() {
        return goodsTitle;
    }

    public String getGoodBaseRebeat() {
        return goodBaseRebeat;
    }

    public String getPostCouponPrice() {
        return postCouponPrice;
    }


    public String getGoodsRebeatCount() {
        return goodsRebeatCount;
    }


    public String getGoodsId() {
        return goodsId;
    }


    public String getGoodsSrcDesc() {
        return goodsSrcDesc;
    }

    public String getNewbieRebateCount() {
        return newbieRebateCount;
    }

    public boolean isPromoterGoods() {
        return isPromoterGoods;
    }

    /**
     * Set by the long constructor or by parseData, and null when the payload lacks it;
     * getStaticParams and packData both read it.
     */
    private GetPddInfoParams getPddInfoParams;

    public GetPddInfoParams getGetPddInfoParams() {
        return getPddInfoParams;
    }

    public SearchGoodAttachment() {
        super(CustomAttachmentType.Search_Good);
    }

    /**
     * The arguments are positional strings whose order differs from the field order: title, coupon
     * discount, price, post-coupon price, rebate, base rebate, rebate count, picture URL, source,
     * id. A swapped pair still compiles. The given params object is stored as is; its product_name
     * fields are only overwritten when a payload is later parsed.
     */
    public SearchGoodAttachment(String goodsTitle, String couponDiscount, String goodsPrice, String postCouponPrice, String goodRebeat,
                                String goodBaseRebeat, String goodsRebeatCount, String goodsPicUrl, String goodsSrc,
                                String goodsId, GetPddInfoParams getPddInfoParams, boolean isPromoterGoods, String newbieRebateCount, String goodsSrcDesc) {
        this();
        this.goodRebeat = goodRebeat;
        this.goodsPicUrl = goodsPicUrl;
        this.couponDiscount = couponDiscount;
        this.goodsPrice = goodsPrice;
        this.goodsSrc = goodsSrc;
        this.goodsTitle = goodsTitle;
        this.goodBaseRebeat = goodBaseRebeat;
        this.postCouponPrice = postCouponPrice;
        this.goodsId = goodsId;
        this.goodsRebeatCount = goodsRebeatCount;
        this.getPddInfoParams = getPddInfoParams;
        this.isPromoterGoods = isPromoterGoods;
        this.newbieRebateCount = newbieRebateCount;
        this.goodsSrcDesc = goodsSrcDesc;
    }

    @Override
    protected void parseData(JSONObject data) {
        // Core card fields are read without guards; each absent key leaves its field null.
        goodsTitle = data.getString(GOODS_TITLE);
        goodsSrc = data.getString(GOODS_SRC);
        couponDiscount = data.getString(COUPON_DISCOUNT);
        goodsPrice = data.getString(GOODS_PRICE);
        goodsPicUrl = data.getString(GOODS_PIC_URL);
        goodRebeat = data.getString(GOODS_REBEAT);

        goodsId = data.getString(GOODS_ID);
        try {
            /**
             * 校验每个取值的异常
             */
            goodBaseRebeat = data.getString(GOODS_BASE_REBEAT);
        } catch (Throwable ignored) {
        }
        try {
            postCouponPrice = data.getString(POST_COUPON_PRICE);
        } catch (Throwable ignored) {
        }
        try {
            goodsRebeatCount = data.getString(GOODS_REBATE_COUNT);
        } catch (Throwable ignored) {
        }
        try {
            // getBoolean returns a Boolean. When the key is absent, the null unboxes into the
            // primitive field and throws NullPointerException, which this catch absorbs, leaving
            // isPromoterGoods false.
            isPromoterGoods = data.getBoolean(IS_PROMOTER_GOODS);
        } catch (Exception e) {

        }
        try {
            newbieRebateCount = data.getString(NEWBIE_REBATE_COUNT);
        } catch (Exception e) {

        }
        try {
            goodsSrcDesc = data.getString(GOODS_SRC_DESC);
        } catch (Throwable ignored) {
        }
        // fastjson converts the nested object into a GetPddInfoParams bean. Its product_name
        // fields are then replaced with the constants whatever the payload carried; for example, a
        // received level1 of "other" becomes "group_chat".
        getPddInfoParams = data.getObject(GET_PDD_INFO_PARAMS, GetPddInfoParams.class);
        if (getPddInfoParams != null) {
            getPddInfoParams.setProduct_name(PRODUCT_NAME_VALUE);
            getPddInfoParams.setProduct_name_level1(PRODUCT_NAME_LEVEL1_VALUE);
            getPddInfoParams.setProduct_name_level2(PRODUCT_NAME_LEVEL2_VALUE);
            getPddInfoParams.setProduct_name_level3(PRODUCT_NAME_LEVEL3_VALUE);
        }
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put(GOODS_TITLE, goodsTitle);
        data.put(GOODS_SRC, goodsSrc);
        data.put(COUPON_DISCOUNT, couponDiscount);
        data.put(GOODS_PRICE, goodsPrice);
        data.put(GOODS_PIC_URL, goodsPicUrl);
        data.put(GOODS_REBEAT, goodRebeat);

        // Writes every field, nulls included, under the same keys parseData reads, so a pack
        // followed by a parse restores the fields, except that the params' product_name fields end
        // up as the constants.
        data.put(GOODS_ID, goodsId);
        data.put(GOODS_BASE_REBEAT, goodBaseRebeat);
        data.put(POST_COUPON_PRICE, postCouponPrice);
        data.put(GOODS_REBATE_COUNT, goodsRebeatCount);
        data.put(GOODS_SRC_DESC, goodsSrcDesc);
        data.put(NEWBIE_REBATE_COUNT, newbieRebateCount);
        data.put(IS_PROMOTER_GOODS, isPromoterGoods);
        // The params bean goes into the map as an object; parseData reads it back with getObject.
        data.put(GET_PDD_INFO_PARAMS, getPddInfoParams);

        return data;
    }


    /**
     * Keys shared by parseData and packData for the core card fields; renaming one stops cards
     * packed with the old key from being read.
     */
    private static final String GOODS_TITLE = "goods_title";
    private static final String GOODS_SRC = "goods_src";
    private static final String COUPON_DISCOUNT = "coupon_discount";
    private static final String GOODS_PRICE = "goods_price";
    private static final String GOODS_PIC_URL = "goods_pic_url";
    private static final String GOODS_REBEAT = "goods_rebeat";

    private static final String GET_PDD_INFO_PARAMS = "get_pdd_info_params";
}

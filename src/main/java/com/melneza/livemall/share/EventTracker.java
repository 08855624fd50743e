/*
 * Reports user analytics events, such as exposures and clicks on goods, sharing, sign-up, subsidy,
 * channel and video-call controls. Each static method copies its arguments into a new HashMap
 * under fixed string keys and passes the map, with a fixed event name, to
 * MultiProcessBoxTracker.onEvent. The class holds no state, and its methods may be called in any
 * order. Null arguments are stored as null values, since HashMap allows them.
 */
package com.melneza.livemall.share;

import android.content.Context;

import com.melneza.baseutils.entity.ProductNameConf;
import com.netease.nim.uikit.boxtracker.MultiProcessBoxTracker;

import java.util.HashMap;

public class EventTracker {
    /**
     * Sends explosive_goods_exposure, the only event name in this class without the u_ prefix.
     */
    public static void trackExplosiveGoodsExposure(Context context, String recTraceId, ProductNameConf productNameConf, String roomId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("rec_trace_id", recTraceId);
        map.put("room_id", roomId);
        // A null productNameConf leaves all four product_name keys out of the map rather than
        // mapping them to null.
        if (productNameConf != null) {
            map.put("product_name", productNameConf.getProduct_name());
            map.put("product_name_level1", productNameConf.getProduct_name_level1());
            map.put("product_name_level2", productNameConf.getProduct_name_level2());
            map.put("product_name_level3", productNameConf.getProduct_name_level3());
        }

        MultiProcessBoxTracker.onEvent(context, "explosive_goods_exposure", map);
    }

    /**
     * Carries the same payload as the exposure event plus share_session_id, and is sent as
     * u_quick_share_explosive_goods_click.
     */
    public static void trackQuickShareExplosiveGoodsClick(Context context, String recTraceId, ProductNameConf productNameConf, String roomId, String shareSessionId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("rec_trace_id", recTraceId);
        map.put("room_id", roomId);
        map.put("share_session_id", shareSessionId);
        if (productNameConf != null) {
            map.put("product_name", productNameConf.getProduct_name());
            map.put("product_name_level1", productNameConf.getProduct_name_level1());
            map.put("product_name_level2", productNameConf.getProduct_name_level2());
            map.put("product_name_level3", productNameConf.getProduct_name_level3());
        }
        MultiProcessBoxTracker.onEvent(context, "u_quick_share_explosive_goods_click", map);
    }


    /**
     * 商品素材分享点击
     */
    public static void trackGoodsShareMaterialClick(Context context, String roomId, String rec_trace_id, String product_name, String product_name_level1,
                                                    String product_name_level2, String product_name_level3, String scene_id, String entrance, String position, String share_session_id) {
        // Here the product names arrive as separate strings, so all ten keys are always put,
        // whether their values are null or not.
        HashMap<String, String> map = new HashMap<>();
        map.put("rec_trace_id", rec_trace_id);
        map.put("room_id", roomId);
        map.put("product_name", product_name);
        map.put("product_name_level1", product_name_level1);
        map.put("product_name_level2", product_name_level2);
        map.put("product_name_level3", product_name_level3);
        map.put("scene_id", scene_id);
        map.put("entrance", entrance);
        map.put("position", position);
        map.put("share_session_id", share_session_id);
        MultiProcessBoxTracker.onEvent(context, "u_goods_share_material_click", map);
    }


    /**
     * Carries the same fields as the share material click minus scene_id and entrance, and is sent
     * as u_get_more_explosive_goods_click.
     */
    public static void trackGetMoreExplosiveGoodsClick(Context context, String roomId, String rec_trace_id, String product_name, String product_name_level1, String product_name_level2, String product_name_level3
            , String position, String share_session_id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("rec_trace_id", rec_trace_id);
        map.put("room_id", roomId);
        map.put("product_name", product_name);
        map.put("product_name_level1", product_name_level1);
        map.put("product_name_level2", product_name_level2);
        map.put("product_name_level3", product_name_level3);
        map.put("position", position);
        map.put("share_session_id", share_session_id);
        MultiProcessBoxTracker.onEvent(context, "u_get_more_explosive_goods_click", map);
    }


    /**
     * 视频连麦打开视频按钮点击
     */
    public static void trackOpenVideoClick(Context context, String from_user_id, String to_user_id, String rtc_id) {
        // The open and close video events share from_user_id, to_user_id and rtc_id. Only the
        // close event adds video_time, which is passed through as the caller's string.
        HashMap<String, String> map = new HashMap<>();
        map.put("from_user_id", from_user_id);
        map.put("to_user_id", to_user_id);
        map.put("rtc_id", rtc_id);
        MultiProcessBoxTracker.onEvent(context, "u_open_video_click", map);
    }


    /**
     * 关闭视频按钮点击
     */
    public static void trackCloseVideoClick(Context context, String from_user_id, String to_user_id, String rtc_id, String video_time) {
        HashMap<String, String> map = new HashMap<>();
        map.put("from_user_id", from_user_id);
        map.put("to_user_id", to_user_id);
        map.put("rtc_id", rtc_id);
        map.put("video_time", video_time);
        MultiProcessBoxTracker.onEvent(context, "u_close_video_click", map);
    }

    /**
     * 邀请问卷按钮曝光
     */
    public static void trackInviteQuestionnaireButtonExposure(Context context, String position) {
        // The questionnaire and sign-up button events each carry only the caller's position value.
        // Exposure and click differ only in the event name.
        HashMap<String, String> map = new HashMap<>();
        map.put("position", position);
        MultiProcessBoxTracker.onEvent(context, "u_invite_questionnaire_button_exposure", map);
    }

    /**
     * 邀请问卷按钮点击
     */
    public static void trackInviteQuestionnaireButtonClick(Context context, String position) {
        HashMap<String, String> map = new HashMap<>();
        map.put("position", position);
        MultiProcessBoxTracker.onEvent(context, "u_invite_questionnaire_button_click", map);
    }

    /**
     * 立即报名按钮曝光
     */
    public static void trackSignUpImmediatelyExposure(Context context, String position) {
        HashMap<String, String> map = new HashMap<>();
        map.put("position", position);
        MultiProcessBoxTracker.onEvent(context, "u_sign_up_immediately_exposure", map);
    }


    /**
     * 立即报名按钮点击
     */
    public static void trackSignUpImmediatelyClick(Context context, String position) {
        HashMap<String, String> map = new HashMap<>();
        map.put("position", position);
        MultiProcessBoxTracker.onEvent(context, "u_sign_up_immediately_click", map);
    }

    /**
     * 高分享赚入口曝光
     */
    public static void trackHighShareCommissionExposure(Context context) {
        // This event has no parameters, but an empty map is still passed, so onEvent always
        // receives a non-null map.
        HashMap<String, String> map = new HashMap<>();
        MultiProcessBoxTracker.onEvent(context, "u_high_share_commission_exposure", map);
    }


    /**
     * 高分享赚入口点击
     */
    public static void trackHighShareCommissionClick(Context context) {
        // Mirrors the exposure event above, with u_high_share_commission_click and an equally
        // empty map.
        HashMap<String, String> map = new HashMap<>();
        MultiProcessBoxTracker.onEvent(context, "u_high_share_commission_click", map);
    }


    /**
     * 下单额外补贴曝光
     */
    public static void trackOrderAdditionalSubsidyExposure(Context context) {
        // The subsidy exposure and click events send an empty map, as the commission events do.
        HashMap<String, String> map = new HashMap<>();
        MultiProcessBoxTracker.onEvent(context, "u_order_additional_subsidy_exposure", map);
    }


    /**
     * 下单额外补贴点击
     */
    public static void trackOrderAdditionalSubsidyClick(Context context) {
        HashMap<String, String> map = new HashMap<>();
        MultiProcessBoxTracker.onEvent(context, "u_order_additional_subsidy_click", map);
    }


    /**
     * 升级渠道头曝光
     */
    public static void trackUpgradeChannelHeadExposure(Context context) {
        // The upgrade channel head events also carry no parameters.
        HashMap<String, String> map = new HashMap<>();
        MultiProcessBoxTracker.onEvent(context, "u_upgrade_channel_head_exposure", map);
    }

    /**
     * 升级渠道头点击
     */
    public static void trackUpgradeChannelHeadClick(Context context) {
        HashMap<String, String> map = new HashMap<>();
        MultiProcessBoxTracker.onEvent(context, "u_upgrade_channel_head_click", map);
    }


    /**
     * 立即报名banner曝光
     */
    public static void trackSignUpBannerExposure(Context context, String roomId, String channelId, String goodsId, String position) {
        // Banner events carry the room, channel and goods ids plus position. Exposure and click
        // use identical keys and differ only in the event name.
        HashMap<String, String> map = new HashMap<>();
        map.put("room_id", roomId);
        map.put("channel_id", channelId);
        map.put("goods_id", goodsId);
        map.put("position", position);
        MultiProcessBoxTracker.onEvent(context, "u_sign_up_banner_exposure", map);
    }

    /**
     * 立即报名banner点击
     */
    public static void trackSignUpBannerClick(Context context, String roomId, String channelId, String goodsId, String position) {
        // Uses the same four keys as the banner exposure above.
        HashMap<String, String> map = new HashMap<>();
        map.put("room_id", roomId);
        map.put("channel_id", channelId);
        map.put("goods_id", goodsId);
        map.put("position", position);
        MultiProcessBoxTracker.onEvent(context, "u_sign_up_banner_click", map);
    }


}

/*
 * Declares the Retrofit endpoints used through ApiClient, each with an absolute URL so the
 * client's base URL is not used. Most return the raw ResponseBody for HttpCallback to read. The
 * extra processing a call gets depends on its host. URLs containing shopnode.example or
 * mediahub.example receive the signing query parameters from SignInterceptor. api.service.example
 * calls get only the product_name body rewrite.
 */
package com.melneza.retrofithttp;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import com.melneza.retrofithttp.net.RspModel;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ApiService {
    /**
     * product_name here is a query parameter supplied by the caller, separate from the
     * product_name that SignInterceptor writes into request bodies.
     */
    @GET("http://social.shopnode.example/v1/broad_cast/info")
    Call<ResponseBody> getBroadcastInfo(@Query("broad_cast_room_id") int broadCastRoomId,
                             @Query("product_name") String product_name,
                             @Query("product_name_level1") String product_name_level1,
                             @Query("product_name_level2") String product_name_level2,
                             @Query("product_name_level3") String product_name_level3,
                             @Query("rec_trace_id") String recTraceId);

    /*
     * 直播间商品列表
     * */
    @GET("http://social.shopnode.example/v2/broad_cast/goods_list")
    Call<ResponseBody> getGoodsList(@Query("broad_cast_room_id")int broadCastRoomId,
                         @Query("product_name") String product_name,
                         @Query("product_name_level1") String product_name_level1,
                         @Query("product_name_level2") String product_name_level2,
                         @Query("product_name_level3") String product_name_level3,
                         @Query("rec_trace_id") String recTraceId,
                         @Query("pre_id") String preId,
                         @Query("last_id") String lastId);



    /**
     * The caller builds the body. SignInterceptor reparses it as JSON, so a non-JSON body goes out
     * unchanged apart from the signed URL.
     */
    @POST("http://social.shopnode.example/user/sms_validate_code")
    Call<ResponseBody> sendSmsValidateCode(@Body RequestBody body);

    /**
     * The caller supplies the full URL, so whether signing parameters are added depends on whether
     * it contains one of the two matched host names.
     */
    @GET
    Call<ResponseBody> downloadFile(@Url String url);

    @GET("http://social.shopnode.example/v1/group/channel_history_message")
    Call<ResponseBody> getChannelHistoryMessage (@Query("im_room_id")String im_room_id,
                                       @Query("page_type")int page_type,
                                       @Query("channel_id")int channel_id,
                                       @Query("last_msg_id_client")String lastMsgIdClient,
                                       @Query("last_msg_timestamp")String lastMsgTimestamp,
                                       @Query("update_last_msg")int updateLastMsg);

    @GET("http://social.shopnode.example/v1/user/history_message")
    Call<ResponseBody> getP2PHistoryMsg (@Query("to_user_accid")String userAccid,
                                    @Query("page_type")int pageType,
                                    @Query("last_msg_id")String lastMsgId,
                                    @Query("update_last_msg")int updateLastMsg,
                                    @Query("last_msg_ts")String lastMsgTs,
                                    @Query("sp_msg_id")String spMsgId);
    /**
     * 升级接口
     */
    @GET("http://conf.mediahub.example/appversion/app_update")
    Call<ResponseBody> checkVersion(@Query("app_name")String appName, @Query("channel")String channel);

    @PUT("http://social.shopnode.example/v1/user/history_message")
    Call<RspModel> updateUserHistoryMessage (@Query("to_user_accid")String userAccid,
                                       @Query("last_msg_ts")String lastMsgTs,
                                       @Query("last_msg_id_client")String lastMsgIdClient);

    /**
     * 普通提现（JSON 请求体）
     */
    @POST("http://api.service.example/v1/exchange/draw_cash")
    Call<ResponseBody> withdraw(@Body RequestBody body);

    @POST("http://social.shopnode.example/charge/balance_detail")
    Call<ResponseBody> getIncomeDetail (@Body RequestBody body);

    /**
     * 获取快捷短语
     */
     @GET("http://social.shopnode.example/v1/group/useful_expression_list")
     Call<ResponseBody> getUsefulExpressionList (@Query("last_id")String lastId);

    @POST("http://social.shopnode.example/v1/base/conf")
    Call<ResponseBody> getBaseConf(@Body RequestBody body);

    /**
     * 上报
     */
    @POST("http://log.mediahub.example/easyshopping/report.gif")
    Call<ResponseBody> reportEvent(@Body RequestBody body);

    /**
     * device info
     */
    @POST("http://social.shopnode.example/v1/user/device_info")
    Call<ResponseBody> updateDeviceInfo(@Body RequestBody body);


    /**
     * 好好评商品：详情、评价（喜欢/不喜欢）、拼多多跳转链接
     */
    @POST("http://api.service.example/v1/litemall/goods_detail")
    Call<ResponseBody> getGoodsDetail(@Body RequestBody body);

    /**
     * Like the other api.service.example calls, this gets no signing query parameters, only the
     * product_name body field.
     */
    @POST("http://api.service.example/v1/litemall/favorite")
    Call<ResponseBody> reportFavorite(@Body RequestBody body);

    @POST("http://api.service.example/v1/litemall/pdd_url")
    Call<ResponseBody> fetchPddUrl(@Body RequestBody body);
}

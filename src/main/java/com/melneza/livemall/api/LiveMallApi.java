/*
 * Declares the Retrofit service interface the app uses to reach its backend. Each method is one
 * HTTP endpoint, and its annotation holds an absolute URL, so Retrofit uses that URL instead of
 * any base URL. Every method returns a Call that wraps an RspModel envelope, and nothing goes over
 * the network until the caller executes or enqueues that Call. The endpoints cover login and user
 * data, goods and orders, addresses, balance and cash-out, rewards and tasks, groups and channels,
 * promoter tasks, agency buying, call signalling and fan medals. Several paths are shared by more
 * than one method, and the HTTP verb then picks the action.
 */
package com.melneza.livemall.api;

import com.melneza.baseutils.entity.GetPddInfoParams;
import com.melneza.baseutils.entity.InviteAddGroupParams;
import com.melneza.baseutils.entity.JoinGroupNotifyParams;
import com.melneza.baseutils.entity.MsgNotifyParams;
import com.melneza.livemall.entity.AVChatInfo;
import com.melneza.livemall.entity.AccountInfoBean;
import com.melneza.livemall.entity.AgencyBuyModifyBean;
import com.melneza.livemall.entity.AgencyBuyNeederBean;
import com.melneza.livemall.entity.AgentBuyGoodsListInfo;
import com.melneza.livemall.entity.AgentBuyOrderListInfo;
import com.melneza.livemall.entity.AppConfig;
import com.melneza.livemall.entity.ApplyCashOutRequestBody;
import com.melneza.livemall.entity.ApplyCashOutResultBean;
import com.melneza.livemall.entity.ApplyCashOutSpreadRequestBody;
import com.melneza.livemall.entity.ApplyCashOutSpreadResultBean;
import com.melneza.livemall.entity.AppsInfo;
import com.melneza.livemall.entity.BoundPhoneNumRequestBody;
import com.melneza.livemall.entity.CashOutInfoBean;
import com.melneza.livemall.entity.ChannelListInfo;
import com.melneza.livemall.entity.CheckInEntity;
import com.melneza.livemall.entity.CheckOrderStatus;
import com.melneza.livemall.entity.CircleReward;
import com.melneza.livemall.entity.CommonListInfo;
import com.melneza.livemall.entity.DetailReceiptPayBean;
import com.melneza.livemall.entity.DrawLuckyLotterData;
import com.melneza.livemall.entity.EnterAppSpreadData;
import com.melneza.livemall.entity.ExchangeCoinBean;
import com.melneza.livemall.entity.ExchangeCoinRequestBody;
import com.melneza.livemall.entity.FansLevelInfoBean;
import com.melneza.livemall.entity.FollowAnchorData;
import com.melneza.livemall.entity.GoodDetailBean;
import com.melneza.livemall.entity.GoodsListInfo;
import com.melneza.livemall.entity.GoodsShareDetail;
import com.melneza.livemall.entity.GoodsShareInfo;
import com.melneza.livemall.entity.GoodsSpreadRecordInfo;
import com.melneza.livemall.entity.GoodsTypeInfo;
import com.melneza.livemall.entity.GroupInfoBean;
import com.melneza.livemall.entity.GroupInfoWithLive;
import com.melneza.livemall.entity.GroupListInfo;
import com.melneza.livemall.entity.GroupMemberData;
import com.melneza.livemall.entity.GroupTagBean;
import com.melneza.livemall.entity.GroupTeamApplyInfo;
import com.melneza.livemall.entity.HotGoodsShareInfo;
import com.melneza.livemall.entity.HotGoodsSmallProgramInfo;
import com.melneza.livemall.entity.IMHotGoodsInfo;
import com.melneza.livemall.entity.LeaveLiveAdRewardBean;
import com.melneza.livemall.entity.LiveBubblesInfo;
import com.melneza.livemall.entity.LiveRoomListInfo;
import com.melneza.livemall.entity.LogisticsList;
import com.melneza.livemall.entity.MakeMoneyWaysInfo;
import com.melneza.livemall.entity.MakedMoneysInfo;
import com.melneza.livemall.entity.MemberList;
import com.melneza.livemall.entity.MemberTypeListInfo;
import com.melneza.livemall.entity.ModifyGroupInfoBean;
import com.melneza.livemall.entity.MyBalanceBean;
import com.melneza.livemall.entity.MyRightsDetail;
import com.melneza.livemall.entity.NewerTaskInfo;
import com.melneza.livemall.entity.NotShowSuperPromoterTaskDataParams;
import com.melneza.livemall.entity.NotifyListInfo;
import com.melneza.livemall.entity.OpenTreasureBox;
import com.melneza.livemall.entity.OrderDetail;
import com.melneza.livemall.entity.OrderListEntity;
import com.melneza.livemall.entity.OrderListInfo;
import com.melneza.livemall.entity.PddInfo;
import com.melneza.livemall.entity.PreOrder;
import com.melneza.livemall.entity.QueryOrderBean;
import com.melneza.livemall.entity.QuestionsOrReward;
import com.melneza.livemall.entity.RegionList;
import com.melneza.livemall.entity.RequestBodyChangeMemberType;
import com.melneza.livemall.entity.RequestBodyLogin;
import com.melneza.livemall.entity.RequestBodyNotify;
import com.melneza.livemall.entity.RequestBodyUpdateGroupInfo;
import com.melneza.livemall.entity.RequestNoHint;
import com.melneza.livemall.entity.RewardFansVideoResp;
import com.melneza.livemall.entity.Route;
import com.melneza.livemall.entity.SendLightStickResp;
import com.melneza.livemall.entity.ShareRecordsInfo;
import com.melneza.livemall.entity.ShareSmallProgramInfo;
import com.melneza.livemall.entity.ShowTreasureBox;
import com.melneza.livemall.entity.SmallEnvelopeListInfo;
import com.melneza.livemall.entity.SmallEnvelopeReward;
import com.melneza.livemall.entity.SmsValidateCodeRequestBody;
import com.melneza.livemall.entity.SpreadCashDataResultBean;
import com.melneza.livemall.entity.SpreadIncomeRecordResultBean;
import com.melneza.livemall.entity.SuperPromoterProgressData;
import com.melneza.livemall.entity.SuperPromoterSignUpJumpInfo;
import com.melneza.livemall.entity.SuperPromoterTaskData;
import com.melneza.livemall.entity.SuperPromoterTaskDetail;
import com.melneza.livemall.entity.SuperPromotersData;
import com.melneza.livemall.entity.TagMemberBean;
import com.melneza.livemall.entity.TodayTaskInfo;
import com.melneza.livemall.entity.TongdunUploadParams;
import com.melneza.livemall.entity.UnprocessedApplyCountData;
import com.melneza.livemall.entity.UpLoadFileInfo;
import com.melneza.livemall.entity.User;
import com.melneza.livemall.entity.UserAddressList;
import com.melneza.livemall.entity.UserComplaintRequestBody;
import com.melneza.livemall.entity.UserHomePageInfo;
import com.melneza.livemall.entity.VideoDialogInfo;
import com.melneza.livemall.entity.WXPayIntent;
import com.melneza.livemall.entity.WelcomePageData;
import com.melneza.livemall.entity.request.RequestAgencyOrderParams;
import com.melneza.livemall.entity.request.RequestOriginalAgencyOrderParams;
import com.melneza.livemall.entity.request.RequestPromoterMaterial;
import com.melneza.livemall.entity.request.RequestShareUrl;
import com.melneza.livemall.entity.request.RequestTaskDelayParam;
import com.melneza.retrofithttp.net.RspModel;
import com.melneza.retrofithttp.net.entity.RedEnvelopeWindowInfo;
import com.netease.nim.uikit.entiy.CommonUseMsgsInfo;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Retrofit builds the implementation at runtime as a dynamic proxy, and the interface holds no
 * state. Per-request data lives only in each returned Call, which can be executed once; clone it
 * to send the same request again.
 */
public interface LiveMallApi {

    /**
     * The RequestBodyLogin object is serialized by the configured Retrofit converter into the
     * request body, and the reply is read as a User inside the envelope. autoLogin, further down,
     * returns the same type but takes no body.
     */
    @POST("http://api.service.example/v1/user/login")
    Call<RspModel<User>> login(@Body RequestBodyLogin params);

    /**
     * regionId is a primitive int, so region_id is always in the query string, even when its value
     * is 0. A null cannot be passed to leave it out.
     */
    @GET("http://api.service.example/v1/public/region_list")
    Call<RspModel<RegionList>> getRegionList(@Query("region_id") int regionId);

    /**
     * The response is typed as the raw RspModel with no payload type parameter, so only the
     * envelope is declared for this reply.
     */
    @POST("http://api.service.example/v1/user/sms_validate_code")
    Call<RspModel> validateSmsCode(@Body SmsValidateCodeRequestBody params);

    /**
     * The complaint object is serialized as the request body, and the reply, like validateSmsCode,
     * is declared as a raw RspModel with no typed payload.
     */
    @POST("http://api.service.example/v1/user/complaint")
    Call<RspModel> submitUserComplaint(@Body UserComplaintRequestBody params);

    /**
     * Takes no arguments, so the request is the same on every call. getLogistics, by contrast,
     * posts a caller-built RequestBody to a different order path.
     */
    @GET("http://api.service.example/v1/order/logistics_route")
    Call<RspModel<Route>> getLogisticsRoute();

    /**
     * 获取商品类目
     */
    @GET("http://api.service.example/v1/goods/type_list")
    Call<RspModel<GoodsTypeInfo>> getGoodsTypes();

    /**
     * 获取商品列表
     */
    @GET("http://api.service.example/v1/goods/promote_goods_list")
    Call<RspModel<GoodsListInfo>> getPromoteGoodsList(@Query("rec_session_id") String recSessionId,
                                                      @Query("os_version") String osVersion,
                                                      @Query("os_name") String osName,
                                                      @Query("channel_id") String channelId,
                                                      @Query("broad_cast_room_id") String broadCastRoomId,
                                                      @Query("source") String source,
                                                      @Query("product_name") String productName,
                                                      @Query("last_id") String lastId);

    /**
     * 获取在线直播间列表
     */
    @GET("http://api.service.example/v2/broad_cast/online_list")
    Call<RspModel<LiveRoomListInfo>> getOnlineLiveRooms(@Query("last_id") String lastId,
                                                           @Query("user_id") String userId,
                                                           @Query("rec_session_id") String recSessionId,
                                                           @Query("os_version") String osVersion,
                                                           @Query("os_name") String osName,
                                                           @Query("phone_brand") String phoneBrand,
                                                           @Query("phone_model") String phoneModel,
                                                           @Query("product_name") String productName,
                                                           @Query("product_name_level1") String productNameLevel1,
                                                           @Query("product_name_level2") String productNameLevel2,
                                                           @Query("product_name_level3") String productNameLevel3);

    /**
     * 搜索商品
     */
    @GET("http://api.service.example/v1/goods/search")
    Call<RspModel<GoodsListInfo>> searchGoods(@Query("goods_name") String goodsName,
                                              @Query("channel_id") String channelId,
                                              @Query("broad_cast_room_id") String broadCastRoomId,
                                              @Query("source") String source,
                                              @Query("goods_src") String goodsSrc,
                                              @Query("last_id") String lastId);

    /**
     * 获取商品详情
     */
    @GET("http://api.service.example/v1/goods/info")
    Call<RspModel<GoodDetailBean>> getGoodsInfo(@Query("goods_sn") String goodsSn,
                                                @Query("broad_cast_room_id") String broadCastRoomId,
                                                @Query("channel_id") String channelId,
                                                @Query("source") String source);

    /**
     * 获取用户地址列表
     */
    @GET("http://api.service.example/v1/user/address")
    Call<RspModel<UserAddressList>> getUserAddressList();

    /**
     * 订单预付款
     */
    @GET("http://api.service.example/v1/order/prepaid")
    Call<RspModel<PreOrder>> getPrepaidOrder(@Query("goods_sn") String goodsSn, @Query("product_id") String productId);

    /**
     * 下单
     */
    @POST("http://api.service.example/v1/order/pay")
    Call<RspModel<WXPayIntent>> createOrder(@Body RequestBody body);

    /**
     * 重新支付
     */
    @POST("http://api.service.example/v1/order/continue_pay")
    Call<RspModel<WXPayIntent>> payExistingOrder(@Body RequestBody body);

    /**
     * 订单状态查询
     */
    @GET("http://api.service.example/v1/order/status")
    Call<RspModel<CheckOrderStatus>> getOrderStatus(@Query("order_id") String orderId);

    /**
     * 获取订单列表
     */
    @GET("http://api.service.example/v2/order/list")
    Call<RspModel<OrderListEntity>> getOrderList(@Query("status") int status,@Query("last_id") String lastId);

    /**
     * 获取用户订单列表
     */
    @GET("http://api.service.example/v1/order/list")
    Call<RspModel<OrderListInfo>> getUserOrderList(@Query("last_id") String lastId, @Query("wheat_user_id") String wheatUserId);

    /**
     * 获取订单详情
     */
    @GET("http://api.service.example/v1/order/details")
    Call<RspModel<OrderDetail>> getOrderDetail(@Query("order_id") String orderId);

    /**
     * 确认收货
     */
    @POST("http://api.service.example/v1/order/user_received")
    Call<RspModel> confirmReceiveOrder(@Query("order_id") String orderId);

    /**
     * 获取物流列表
     */
    @POST("http://api.service.example/v1/order/logistics")
    Call<RspModel<LogisticsList>> getLogistics(@Body RequestBody body);

    /**
     * 添加用户地址
     */
    @POST("http://api.service.example/v1/user/address")
    Call<RspModel> addUserAddress(@Body RequestBody body);

    /**
     * 更新用户地址
     */
    @PUT("http://api.service.example/v1/user/address")
    Call<RspModel> updateUserAddress(@Body RequestBody body);

    /**
     * 删除用户地址
     */
    @DELETE("http://api.service.example/v1/user/address")
    Call<RspModel> deleteUserAddress(@Query("address_id") String addressId);

    /**
     * 设置默认地址
     */
    @PATCH("http://api.service.example/v1/user/default_address")
    Call<RspModel> setDefaultAddress(@Body RequestBody body);

    /**
     * auto login
     */
    @POST("http://api.service.example/v1/user/auto_login")
    Call<RspModel<User>> autoLogin();

    /**
     * 用户登出
     */
    @POST("http://api.service.example/v1/user/logout")
    Call<RspModel<User>> logout();

    /**
     * 获取用户信息
     */
    @GET("http://api.service.example/v1/user/info")
    Call<RspModel<User>> getUserInfo();

    /**
     * 更新用户信息
     */
    @Multipart
    @PUT("http://api.service.example/v1/user/info")
    Call<RspModel<User>> updateUserInfoMultipart(@Part MultipartBody.Part file, @Part("nick_name") RequestBody nickName);

    /**
     * 上传文件
     */
    @Multipart
    @POST("http://api.service.example/v1/base/upload_file")
    Call<RspModel<UpLoadFileInfo>> uploadFile(@Part MultipartBody.Part file, @Part("file_type") RequestBody fileType, @Part("file_source") RequestBody fileSource);

    /**
     * 上传应用信息
     */
    @POST("http://api.service.example/v1/base/app")
    Call<RspModel<Object>> uploadAppsInfo(@Body AppsInfo appsInfo);

    /**
     * 获取我的余额
     */
    @GET("http://api.service.example/v1/balance/balance")
    Call<RspModel<MyBalanceBean>> getBalance();

    /**
     * 获取余额明细
     */
    @GET("http://api.service.example/v1/balance/details")
    Call<RspModel<DetailReceiptPayBean>> getBalanceDetails(@Query("balance_type") String balanceType, @Query("page_size") int pagesize);
    /**
     * Uses the same GET path and balance_type and page_size as getBalanceDetails but adds last_id.
     * last_id is an int here, while most paging methods take a String, so it is always sent. For
     * example, (type, 120, 20) sends last_id=120 and page_size=20. To leave last_id out, use
     * getBalanceDetails.
     */
    @GET("http://api.service.example/v1/balance/details")
    Call<RspModel<DetailReceiptPayBean>> getBalanceDetailsPage(@Query("balance_type") String balanceType, @Query("last_id") int last_id, @Query("page_size") int pagesize);
    /**
     * 申请提现兑换倍率列表
     */
    @GET("http://api.service.example/v1/exchange/denomination")
    Call<RspModel<CashOutInfoBean>> getCashOutDenominations();

    /**
     * 申请提现
     */
    @POST("http://api.service.example/v1/exchange/draw_cash")
    Call<RspModel<ApplyCashOutResultBean>> applyCashOut(@Body ApplyCashOutRequestBody body);

    /**
     * 申请推广员提现
     */
    @POST("http://api.service.example/v1/exchange/promoter_draw_cash")
    Call<RspModel<ApplyCashOutSpreadResultBean>> applySpreadCashOut(@Body ApplyCashOutSpreadRequestBody body);

    /**
     * 绑定手机号
     */
    @POST("http://api.service.example/v1/user/phone_number")
    Call<RspModel> bindPhoneNumber(@Body BoundPhoneNumRequestBody body);

    /**
     * 兑换为金币
     */
    @POST("http://api.service.example/v1/exchange/exchange")
    Call<RspModel<ExchangeCoinBean>> exchangeCoin(@Body ExchangeCoinRequestBody body);

    /**
     * 获取奖励问答
     */
    @GET("http://api.service.example/v1/broad_cast/problem")
    Call<RspModel<QuestionsOrReward>> getQuestionsOrReward(@Query("goods_id") String goodsId,@Query("broad_cast_room_id") String broadCastRoomId);



    /**
     * 观看宣传视频奖励
     */
    @POST("http://api.service.example/v1/reward/video_reward")
    Call<RspModel<VideoDialogInfo>> submitVideoReward(@Query("broad_cast_room_id") String liverId);

    /**
     * 离开直播间视频奖励触发
     */
    @POST("http://api.service.example/v1/reward/leave_live_video_trigger")
    Call<RspModel<LeaveLiveAdRewardBean>> triggerLeaveLiveVideoReward(@Query("room_id") String roomId);

    /**
     * 提交奖励问答
     */
    @POST("http://api.service.example/v1/reward/reward")
    Call<RspModel<CircleReward>> submitReward(@Query("reward_type") String type, @Query("broad_cast_room_id") String broadCastRoomId,
                                              @Query("problem_id") String problemId, @Query("problem_answer")int problemAnswer,
                                              @Query("goods_id") String goodsId);

    /**
     * 获取分享记录列表
     */
    @GET("http://api.service.example/v1/user/share_wechat_record")
    Call<RspModel<ShareRecordsInfo>> getShareWechatRecords(@Query("target_user_id") String targetUserId, @Query("last_id") String lastId);

    @GET("http://api.service.example/v1/group/join_list")
    Call<RspModel<GroupListInfo>> getGroupList(@Query("last_id") String last_id);

    /**
     * A GET on the group info path. The two methods below send PUT to the same path, so the verb
     * alone separates reading a group from updating it.
     */
    @GET("http://api.service.example/v1/group/info")
    Call<RspModel<GroupInfoBean>> getGroupInfo(@Query("group_id") String group_id);

    /**
     * Multipart PUT on the group info path. The file part has no name in its annotation because a
     * MultipartBody.Part carries its own headers. The text fields must be wrapped in RequestBody
     * by the caller. Retrofit skips null parts, so a null file sends only the text fields.
     */
    @Multipart
    @PUT("http://api.service.example/v1/group/info")
    Call<RspModel<ModifyGroupInfoBean>> updateGroupInfoMultipart(@Part MultipartBody.Part file, @Part("group_id") RequestBody groupId,
                                                         @Part("name") RequestBody name, @Part("introduction") RequestBody introduction);

    /**
     * Same verb and path as updateGroupInfoMultipart, but the body is a serialized
     * RequestBodyUpdateGroupInfo instead of multipart parts, so no file is carried. The reply is a
     * raw RspModel, not ModifyGroupInfoBean.
     */
    @PUT("http://api.service.example/v1/group/info")
    Call<RspModel> updateGroupInfo(@Body RequestBodyUpdateGroupInfo body);

    @POST("http://api.service.example/v1/group/member")
    Call<RspModel<GroupInfoWithLive>> addGroupMember(@Query("group_id") String groupId, @Query("product_name") String productName,
                                            @Query("product_name_level1") String productNameLevel1, @Query("product_name_level2") String productNameLevel2,
                                            @Query("product_name_level3") String productNameLevel3, @Query("rec_trace_id") String traceId);

    /**
     * A DELETE on the same member path that addGroupMember posts to, and it takes only the group
     * id. The verb decides whether the caller is added or removed.
     */
    @DELETE("http://api.service.example/v1/group/member")
    Call<RspModel> removeGroupMember(@Query("group_id") String groupId);

    /**
     * Posts a ChannelBean and reads a ChannelBean back. The same nested type is the body of
     * updateGroupChannel (PUT) and the reply of deleteGroupChannel (DELETE) on this channel path.
     */
    @POST("http://api.service.example/v1/group/channel")
    Call<RspModel<GroupInfoWithLive.ChannelBean>> createGroupChannel(@Body GroupInfoWithLive.ChannelBean channel);

    /**
     * memberType is a primitive int, so member_type is always sent; lastId is a String and is
     * dropped when null. The reply shares its TagMemberBean type with the group_head member list
     * methods.
     */
    @GET("http://api.service.example/v1/group/member_list")
    Call<RspModel<TagMemberBean>> getGroupMemberList(@Query("group_id") String groupId, @Query("member_type") int memberType,
                                                   @Query("last_id") String lastId);

    /**
     * Sends the same GET with the same group_id query as queryGroupMemberTag, but reads the reply
     * as GroupTagBean instead of MemberTypeListInfo. The two methods are two typed views of one
     * endpoint.
     */
    @GET("http://api.service.example/v1/group/member_type_list")
    Call<RspModel<GroupTagBean>> getGroupTagList(@Query("group_id") String groupId);

    /**
     * Uses the v2 channel list path. from_channel_id is a String and is left out when null, so the
     * request then carries only group_id. The reply type is the same ChannelListInfo as
     * getChannelAttributionList.
     */
    @GET("http://api.service.example/v2/group/channel_list")
    Call<RspModel<ChannelListInfo>> getGroupChannelList(@Query("group_id") String groupId, @Query("from_channel_id") String fromChannelId);

    /**
     * A name search that pages with a String last_id. A null last_id is dropped from the query,
     * and the reply type matches getGroupList.
     */
    @GET("http://api.service.example/v1/group/search")
    Call<RspModel<GroupListInfo>> searchGroups(@Query("name") String name, @Query("last_id") String lastId);

    /**
     * include is a primitive int, so include_myself is always present. The search is scoped by
     * group_id, whereas searchMembers below is scoped by channel_id and returns the same
     * MemberList type.
     */
    @GET("http://api.service.example/v1/group/member_search")
    Call<RspModel<MemberList>> searchGroupMembers(@Query("nick_name") String nickname, @Query("group_id") String groupId,
                                            @Query("include_myself") int include);

    /**
     * Same MemberList result and include_myself flag as searchGroupMembers, but on a group_head
     * path keyed by channel_id instead of group_id.
     */
    @GET("http://api.service.example/v1/group_head/channel_member_search")
    Call<RspModel<MemberList>> searchMembers(@Query("channel_id") String channelId, @Query("nick_name") String nickname,
                                                         @Query("include_myself") int include);

    /**
     * A PUT whose only input is the serialized RequestBodyChangeMemberType body. The reply is a
     * raw RspModel with no typed payload.
     */
    @PUT("http://api.service.example/v1/group/member_type")
    Call<RspModel> changeMemberType(@Body RequestBodyChangeMemberType body);

    /**
     * 申请推广
     */
    @POST("http://api.service.example/v1/super_promoter/sent_task")
    Call<RspModel<Object>> sendSuperPromoterTask(@Query("head_accid") String headAccount);

    /**
     * 通知列表
     */
    @GET("http://api.service.example/v1/super_promoter/notify_list")
    Call<RspModel<SuperPromotersData>> getSuperPromoterNotifyList(@Query("last_id") String lastId);

    /**
     * 群通知列表
     */
    @GET("http://api.service.example/v1/group/notify_list")
    Call<RspModel<NotifyListInfo>> getGroupNotifyList(@Query("group_id") String groupId, @Query("last_id") String lastId);

    /**
     * Posts one notification and reads back a single NotifyBean. That nested type is the element
     * of the list from getGroupNotifyList, and deleteNotify returns it too.
     */
    @POST("http://api.service.example/v1/group/notify")
    Call<RspModel<NotifyListInfo.NotifyBean>> sendGroupNotify(@Body RequestBodyNotify body);

    /**
     * 获取超级推广员任务详情
     */
    @GET("http://api.service.example/v1/super_promoter/task")
    Call<RspModel<SuperPromoterTaskDetail>> getSuperPromoterTaskDetail();

    /**
     * 任务进度信息
     */
    @GET("http://api.service.example/v1/super_promoter/task_progress_info")
    Call<RspModel<SuperPromoterTaskData>> getSuperPromoterTaskProgress();

    /**
     * 当前任务进度信息
     */
    @GET("http://api.service.example/v1/super_promoter/current_task_progress_info")
    Call<RspModel<SuperPromoterProgressData>> getCurrentTaskProgress(@Query("sp_user_id") String spUserId);


    /**
     * 删除任务消息
     */
    @DELETE("http://api.service.example/v1/super_promoter/task")
    Call<RspModel<Object>> deleteSuperPromoterTask(@Query("group_head") String account);

    /**
     * 任务延期
     */
    @POST("http://api.service.example/v1/super_promoter/task_delay")
    Call<RspModel<Object>> delaySuperPromoterTask(@Body RequestTaskDelayParam params);

    /**
     * 删除群消息
     */
    @DELETE("http://api.service.example/v1/group/notify")
    Call<RspModel<NotifyListInfo.NotifyBean>> deleteNotify(@Query("group_id") String groupId, @Query("notify_id") String notifyId);
    /**
     * 分享问卷调查
     */
    @POST("http://api.service.example/v1/super_promoter/share_questionnaire")
    Call<RspModel<Object>> submitShareQuestionnaire();


    /**
     * 投稿信息提交
     */
    @POST("http://api.service.example/v1/super_promoter/materials")
    Call<RspModel<Object>> submitPromoterMaterial(@Body RequestPromoterMaterial params);

    /**
     * 修改超级推广员提醒
     */
    @POST("http://api.service.example/v1/super_promoter/not_show")
    Call<RspModel<Object>> hideSuperPromoter(@Query("source") String source);


    /**
     * 分会场信息请求
     */
    @GET("http://api.service.example/v1/group/channel_attribution_list")
    Call<RspModel<ChannelListInfo>> getChannelAttributionList(@Query("group_id") String groupId);


    /**
     * 修改超级推广员任务提示
     */
    @POST("http://api.service.example/v1/super_promoter/task_no_hint")
    Call<RspModel> hideSuperPromoterTaskHint(@Body NotShowSuperPromoterTaskDataParams notShowSuperPromoterTaskDataParams);

    /**
     * 获取进群跳转信息
     */
    @POST("http://api.service.example/v1/super_promoter/click")
    Call<RspModel<SuperPromoterSignUpJumpInfo>> clickSuperPromoter(@Query("room_id") String liverId);

    /**
     * 大V好物列表
     */
    @GET("http://api.service.example/v1/goods/hot_goods_info_list")
    Call<RspModel<IMHotGoodsInfo>> getIMHotGoodsInfo();

    /**
     * 大V好物列表小程序分享
     */
    @POST("http://api.service.example/v1/short/hot_goods_short_info")
    Call<RspModel<HotGoodsSmallProgramInfo>> getHotGoodsSmallProgramInfo(@Body RequestShareUrl params);

    /**
     * 普通商品小程序分享加密串
     */
    @POST("http://api.service.example/v1/short/goods_short_info")
    Call<RspModel<GoodsShareInfo>> getShareInfo(@Body RequestShareUrl params);

    /**
     * A GET with no arguments. The two short-info methods above it, by contrast, are POSTs that
     * take a RequestShareUrl body.
     */
    @GET("http://api.service.example/v1/short/hot_goods_share_info")
    Call<RspModel<HotGoodsShareInfo>> getHotGoodsShareInfo();

    /**
     * 商品分享详情
     */
    @GET("http://api.service.example/v1/goods/share_detail")
    Call<RspModel<GoodsShareDetail>> getGoodsShareDetail(@Query("goods_sn") String goodsSn, @Query("group_id") String groupId,
                                                         @Query("channel_id") String channelId, @Query("broad_cast_room_id") String liverId,
                                                         @Query("source") String source, @Query("entrance") String entrance,
                                                         @Query("rec_trace_id") String recTraceId, @Query("rr_mark") String rrMark,
                                                         @Query("rr_sid") String rrSid, @Query("recall_mark") String recallMark,
                                                         @Query("sn") String sn, @Query("product_name") String productName,
                                                         @Query("product_name_level1") String productNameLevel1,
                                                         @Query("product_name_level2") String productNameLevel2,
                                                         @Query("product_name_level3") String productNameLevel3,
                                                         @Query("from_chat") int from_chat);

    /**
     * 获取拼多多分享链接
     */
    @POST("http://api.service.example/v1/goods/pdd_url_info")
    Call<RspModel<PddInfo>> getPddUrlInfo(@Body GetPddInfoParams params);

    /**
     * 查看并修改通知权限
     */
    @POST("http://api.service.example/v1/user/setting")
    Call<RspModel> updateMsgNotifySetting(@Body MsgNotifyParams params);

    /**
     * 设置进群通知
     */
    @POST("http://api.service.example/v1/group_head/set_join_group_notify")
    Call<RspModel> setJoinGroupNotify(@Body JoinGroupNotifyParams params);

    /**
     * 隐藏今日任务
     */
    @POST("http://api.service.example/v1/super_promoter/not_show_today_task")
    Call<RspModel> hideTodayTask();

    /**
     * 提交同盾黑盒信息
     */
    @POST("http://api.service.example/v1/base/black_box")
    Call<RspModel> uploadBlackBox(@Body TongdunUploadParams params);

    /**
     * 投稿页面邀请信息
     */
    @POST("http://api.service.example/v1/group_head/invite")
    Call<RspModel> inviteToGroup(@Body InviteAddGroupParams params);

    /**
     * inviteId is a primitive int and is always sent. The reply is the invited ChannelBean, the
     * same type applyToChannel returns.
     */
    @POST("http://api.service.example/v1/group_head/liver_head_channel_invite")
    Call<RspModel<GroupInfoWithLive.ChannelBean>> inviteToJoinChannel(@Query("invite_id") int inviteId);

    /**
     * Shares the group_head apply path with getAllApply (GET) and updateGroupApplyStatus (PUT).
     * This POST creates an application for the given channel_id.
     */
    @POST("http://api.service.example/v1/group_head/apply")
    Call<RspModel<GroupInfoWithLive.ChannelBean>> applyToChannel(@Query("channel_id") String channelId);

    /**
     * Pages through applications on the apply path with a String last_id. A null last_id is
     * omitted from the URL.
     */
    @GET("http://api.service.example/v1/group_head/apply")
    Call<RspModel<GroupTeamApplyInfo>> getAllApply(@Query("last_id") String lastId);

    /**
     * Both queries are always present for status because it is a primitive int. This method does
     * not define what each status number means.
     */
    @PUT("http://api.service.example/v1/group_head/apply")
    Call<RspModel<Object>> updateGroupApplyStatus(@Query("apply_id") String applyId, @Query("status") int status);

    /**
     * queryType is a primitive int and always sent. The reply is TagMemberBean, the same type as
     * getGroupMemberList, which uses a group path and a member_type query instead.
     */
    @GET("http://api.service.example/v1/group_head/member_list")
    Call<RspModel<TagMemberBean>> getGroupTeamMembers(@Query("group_id") String groupId, @Query("query_type") int queryType,
                                                        @Query("last_id") String lastId);

    /**
     * Lists members by channel_id. The primitive includeMyself is always sent, while a null lastId
     * is dropped, so a null lastId gives a request without paging.
     */
    @GET("http://api.service.example/v1/group_head/channel_member_list")
    Call<RspModel<TagMemberBean>> getMembers(@Query("channel_id") String channelId, @Query("last_id") String lastId,
                                                       @Query("include_myself") int includeMyself);

    /**
     * Uses the v2 path. Unlike most channel ids in this interface, channel_id is a primitive int
     * here, so it is always sent. The third argument is passed under the query name k as given.
     */
    @GET("http://api.service.example/v2/group_head/promote_member_list")
    Call<RspModel<GroupMemberData>> getPromoteMemberList(@Query("last_id") String last_id, @Query("channel_id") int channel_id,
                                                            @Query("k") String k);

    /**
     * A DELETE keyed only by channel_id. The reply payload is untyped Object.
     */
    @DELETE("http://api.service.example/v1/group_head/channel_member")
    Call<RspModel<Object>> removeChannelMember(@Query("channel_id") String channelId);

    /**
     * 未处理申请数量
     */
    @GET("http://api.service.example/v1/group_head/unprocessed_apply_count")
    Call<RspModel<UnprocessedApplyCountData>> getUnprocessedApplyCount();


    /**
     * 添加专用短语
     */
    @POST("http://api.service.example/v1/group/useful_expression")
    Call<RspModel<CommonUseMsgsInfo.CommonUseMsg>> addCommonUseMsg(@Body CommonUseMsgsInfo.CommonUseMsg msg);

    /**
     * 编辑专用短语
     */
    @PUT("http://api.service.example/v1/group/useful_expression")
    Call<RspModel<CommonUseMsgsInfo.CommonUseMsg>> updateCommonUseMsg(@Body CommonUseMsgsInfo.CommonUseMsg msg);

    /**
     * 删除专用短语
     */
    @DELETE("http://api.service.example/v1/group/useful_expression")
    Call<RspModel<Object>> deleteCommonUseMsg(@Query("useful_expression_id") int msgId);

    /**
     * 新人福利任务列表
     */
    @GET("http://api.service.example/v1/task/new_user_task_list")
    Call<RspModel<NewerTaskInfo>> getNewUserTaskList();

    /**
     * 领取福利
     */
    @GET("http://api.service.example/v1/task/new_user_task_reward")
    Call<RspModel<RedEnvelopeWindowInfo>> queryReward(@Query("task_id") String taskId);


    /**
     * 今日任务列表
     */
    @GET("http://api.service.example/v1/task/today_task")
    Call<RspModel<TodayTaskInfo>> getTodayTask();

    /**
     * 展示宝箱
     */
    @GET("http://api.service.example/v1/reward/treasure_box")
    Call<RspModel<ShowTreasureBox>> showTreasureBox();

    /**
     * 观看视频开宝箱
     */
    @POST("http://api.service.example/v1/reward/treasure_box")
    Call<RspModel<OpenTreasureBox>> openTreasureBox();


    /**
     * 获得行为任务
     */
    @GET("http://api.service.example/v1/task/task_list")
    Call<RspModel<AccountInfoBean>> getTaskList();

    /**
     * 任务浮标信息
     */
    @GET("http://api.service.example/v1/task/task_buoy")
    Call<RspModel<RedEnvelopeWindowInfo>> getTaskBuoy();

    /**
     * 签到
     */
    @POST("http://api.service.example/v1/task/checkin")
    Call<RspModel<CheckInEntity>> checkIn();

    /**
     * 关注主播列表
     */
    @GET("http://api.service.example/v1/broad_cast/subscribe_broadcast")
    Call<RspModel<FollowAnchorData>> getSubscribedBroadcasts();

    /**
     * 关注主播列表(分页)
     */
    @GET("http://api.service.example/v1/broad_cast/subscribe_broadcast")
    Call<RspModel<FollowAnchorData>> getSubscribedBroadcastsPage(@Query("last_id") String lastId);

    /**
     * 用户直播主页信息
     */
    @GET("http://api.service.example/v1/user/homepage_info")
    Call<RspModel<UserHomePageInfo>> getUserHomePageInfo(@Query("wheat_user_id") String wheatUserId, @Query("wheat_user_accid") String wheatUserAccId);

    /**
     * 添加小黑屋
     */
    @POST("http://api.service.example/v1/user/block")
    Call<RspModel<Object>> blockUser(@Query("wheat_user_id") String wheatUserId, @Query("wheat_user_accid") String wheatUserAccId);

    /**
     * 解除小黑屋
     */
    @DELETE("http://api.service.example/v1/user/block")
    Call<RspModel<Object>> unblockUser(@Query("wheat_user_id") String wheatUserId, @Query("wheat_user_accid") String wheatUserAccId);

    /**
     * Reads earnings_ranking_list into LiveBubblesInfo. getEarningsRankList further down uses the
     * differently spelled earnings_rank_list path and reads MakedMoneysInfo, so the two must not
     * be swapped.
     */
    @GET("http://api.service.example/v1/broad_cast/earnings_ranking_list")
    Call<RspModel<LiveBubblesInfo>> getBubblesRankList();


    /**
     * The envelope id is a primitive int and always sent. It is passed in the query string of a
     * POST that has no body, so Retrofit sends an empty request body.
     */
    @POST("http://api.service.example/v1/reward/small_envelope_reward")
    Call<RspModel<SmallEnvelopeReward>> receiveSmallEnvelopeReward(@Query("small_red_envelope_id") int small_red_envelope_id);

    /**
     * Takes no arguments and reads the list into SmallEnvelopeListInfo.
     */
    @GET("http://api.service.example/v1/reward/small_envelope_list")
    Call<RspModel<SmallEnvelopeListInfo>> getSmallEnvelopeList();

    /**
     * Reads the same LiveBubblesInfo type as getBubblesRankList, but scoped to one room through
     * room_id.
     */
    @GET("http://api.service.example/v1/broad_cast/user_activity")
    Call<RspModel<LiveBubblesInfo>> getUserActivity(@Query("room_id") String room_id);

    /**
     * Pages promote balance records with a String last_id. A null last_id is left out of the
     * query.
     */
    @GET("http://api.service.example/v1/user/promote_balance_detail")
    Call<RspModel<SpreadIncomeRecordResultBean>> getPromoteBalanceDetail(@Query("last_id") String last_id);

    /**
     * This method and the two after it take the same wheat_user_id and last_id queries and read
     * the same GoodsSpreadRecordInfo type. Only the path differs among them.
     */
    @GET("http://api.service.example/v1/user/earnings")
    Call<RspModel<GoodsSpreadRecordInfo>> getUserEarnings(@Query("wheat_user_id") String wheatUserId,
                                                                   @Query("last_id") String lastId);

    /**
     * Same signature and reply type as getUserEarnings, but on the share records path.
     */
    @GET("http://api.service.example/v1/user/promoter_share_records")
    Call<RspModel<GoodsSpreadRecordInfo>> getPromoterShareRecords(@Query("wheat_user_id") String wheatUserId,
                                                                     @Query("last_id") String lastId);

    /**
     * Same signature and reply type as getUserEarnings, but on the share click records path.
     */
    @GET("http://api.service.example/v1/user/promoter_share_click_records")
    Call<RspModel<GoodsSpreadRecordInfo>> getPromoterShareClickRecords(@Query("wheat_user_id") String wheatUserId,
                                                                       @Query("last_id") String lastId);

    /**
     * A GET on the same promoter cash path that applySpreadCashOut posts to. Here the verb
     * separates reading cash data from applying for a cash-out.
     */
    @GET("http://api.service.example/v1/exchange/promoter_draw_cash")
    Call<RspModel<SpreadCashDataResultBean>> getSpreadCashData();

    /**
     * Takes no arguments. The path is earnings_rank_list, not the earnings_ranking_list used by
     * getBubblesRankList.
     */
    @GET("http://api.service.example/v1/broad_cast/earnings_rank_list")
    Call<RspModel<MakedMoneysInfo>> getEarningsRankList();

    /**
     * A POST with no parameters, so Retrofit sends an empty body. The reply uses ExchangeCoinBean,
     * the same type exchangeCoin returns.
     */
    @POST("http://api.service.example/v1/reward/register_reward")
    Call<RspModel<ExchangeCoinBean>> registerReward();

    /**
     * Takes no arguments and reads the reply into MakeMoneyWaysInfo.
     */
    @GET("http://api.service.example/v1/reward/make_money_learning")
    Call<RspModel<MakeMoneyWaysInfo>> getMakeMoneyLearning();

    /**
     * The only input is wheat_user_id, and a null value is dropped from the URL.
     */
    @GET("http://api.service.example/v1/user/common_group")
    Call<RspModel<CommonListInfo>> getCommonGroups(@Query("wheat_user_id") String wheatUserId);

    /**
     * Looks up an order by id and reads a QueryOrderBean. getOrderDetail takes the same order_id
     * but reads an OrderDetail from a different path.
     */
    @GET("http://api.service.example/v1/order/search_order")
    Call<RspModel<QueryOrderBean>> searchOrder(@Query("order_id") String orderId);

    /**
     * All three queries are Strings and each is dropped when null. The format expected for date is
     * not fixed by this signature.
     */
    @GET("http://api.service.example/v1/buy_agency/product_list")
    Call<RspModel<AgentBuyGoodsListInfo>> getAgentBuyProductList(@Query("date") String date, @Query("name") String name, @Query("last_id") String lastId);

    /**
     * status is a primitive int and always sent as order_status, while null date or last_id values
     * are omitted.
     */
    @GET("http://api.service.example/v1/buy_agency/agency_order_list")
    Call<RspModel<AgentBuyOrderListInfo>> getAgencyOrderList(@Query("date") String date, @Query("order_status") int status, @Query("last_id") String lastId);

    /**
     * The agency order path is shared by three verbs: PUT here, POST in createAgencyOrder and GET
     * in getAgencyOrder. The PUT body type is RequestAgencyOrderParams, not the one used for
     * creation.
     */
    @PUT("http://api.service.example/v1/buy_agency/agency_order")
    Call<RspModel<Object>> modifyAgencyOrder(@Body RequestAgencyOrderParams params);

    /**
     * Creates an agency order from a RequestOriginalAgencyOrderParams body. This is a different
     * body type from the PUT in modifyAgencyOrder, although the path is the same.
     */
    @POST("http://api.service.example/v1/buy_agency/agency_order")
    Call<RspModel<Object>> createAgencyOrder(@Body RequestOriginalAgencyOrderParams params);

    /**
     * A GET on the shared agency order path, keyed by agency_order_id. The reply is read as
     * AgencyBuyModifyBean.
     */
    @GET("http://api.service.example/v1/buy_agency/agency_order")
    Call<RspModel<AgencyBuyModifyBean>> getAgencyOrder(@Query("agency_order_id") String orderId);

    /**
     * product_id is a primitive int and always sent; the reply is read as AgencyBuyNeederBean.
     */
    @GET("http://api.service.example/v1/buy_agency/agency_group_member")
    Call<RspModel<AgencyBuyNeederBean>> getAgencyBuyNeeder(@Query("product_id") int product_id);

    /**
     * Sends the same request as getGroupTagList, but the reply is deserialized as
     * MemberTypeListInfo.
     */
    @GET("http://api.service.example/v1/group/member_type_list")
    Call<RspModel<MemberTypeListInfo>> queryGroupMemberTag(@Query("group_id") String groupId);

    /**
     * A PUT of a whole ChannelBean to the channel path that createGroupChannel posts to, and the
     * updated ChannelBean is read back.
     */
    @PUT("http://api.service.example/v1/group/channel")
    Call<RspModel<GroupInfoWithLive.ChannelBean>> updateGroupChannel(@Body GroupInfoWithLive.ChannelBean channel);

    /**
     * A DELETE on the channel path keyed by channel_id that still reads a ChannelBean from the
     * reply.
     */
    @DELETE("http://api.service.example/v1/group/channel")
    Call<RspModel<GroupInfoWithLive.ChannelBean>> deleteGroupChannel(@Query("channel_id") String channel_id);

    /**
     * Takes the same RequestShareUrl body type as getShareInfo and getHotGoodsSmallProgramInfo,
     * but posts it to the scene path and reads ShareSmallProgramInfo.
     */
    @POST("http://api.service.example/v1/short/scene")
    Call<RspModel<ShareSmallProgramInfo>> getSmallProgramInfo(@Body RequestShareUrl smallProgramScene);

    /**
     * Declared as a POST with no parameters, so Retrofit sends an empty request body. The reply is
     * read as AppConfig.
     */
    @POST("http://api.service.example/v1/base/conf")
    Call<RspModel<AppConfig>> getAppConfig();

    /**
     * Takes no arguments and reads the reply into WelcomePageData.
     */
    @GET("http://api.service.example/v1/launch/splash_screen")
    Call<RspModel<WelcomePageData>> getSplashScreen();

    /**
     * Takes no arguments and reads the reply into EnterAppSpreadData.
     */
    @GET("http://api.service.example/v1/launch/popup")
    Call<RspModel<EnterAppSpreadData>> getEnterAppPopup();

    /**
     * Posts a serialized RequestNoHint body, and the reply payload is untyped Object.
     */
    @POST("http://api.service.example/v1/broad_cast/popup_not_hint")
    Call<RspModel<Object>> hidePopupHint(@Body RequestNoHint requestNoHint);


    /**
     * Both int flags are always sent. The other four rtc methods below identify a call by an
     * rtc_id String, not by the invited user id used here.
     */
    @POST("http://api.service.example/v1/user/rtc/invite")
    Call<RspModel<AVChatInfo>> inviteRtcCall(@Query("invited_user_id") String invitedUserId, @Query("rtc_type") int rtcType, @Query("video_local_camera_open") int video_local_camera_open);

    /**
     * Takes only rtc_id and, like inviteRtcCall, reads an AVChatInfo. The close, deny and cancel
     * calls return an untyped Object payload instead.
     */
    @POST("http://api.service.example/v1/user/rtc/accept")
    Call<RspModel<AVChatInfo>> acceptRtcCall( @Query("rtc_id") String rtcId);

    /**
     * A POST with rtc_id in the query and no body, so Retrofit sends an empty request body.
     */
    @POST("http://api.service.example/v1/user/rtc/close")
    Call<RspModel<Object>> closeRtcCall( @Query("rtc_id") String rtcId);

    /**
     * Same form as closeRtcCall: rtc_id in the query, an empty body and an untyped reply.
     */
    @POST("http://api.service.example/v1/user/rtc/deny")
    Call<RspModel<Object>> denyRtcCall( @Query("rtc_id") String rtcId);

    /**
     * reason_type is a primitive int and always sent with rtc_id. This method does not define what
     * each reason number means.
     */
    @POST("http://api.service.example/v1/user/rtc/cancel")
    Call<RspModel<Object>> cancelRtcCall(@Query("rtc_id") String rtcId,  @Query("reason_type") int reason_type);

    /**
     * 粉丝勋章等级信息
     */
    @GET("http://api.service.example/v1/fans_medal/liver_fans_medal")
    Call<RspModel<FansLevelInfoBean>> getLiverFansMedal(@Query("liver_id") String liverId, @Query("behavior") String behavior);

    /**
     * 送荧光棒
     */
    @POST("http://api.service.example/v1/fans_medal/liver_fans_medal")
    Call<RspModel<SendLightStickResp>> sendLightStick(@Query("liver_id") String liverId);

    /**
     * 火箭进度增加
     */
    @POST("http://api.service.example/v1/fans_medal/rocket/increase")
    Call<RspModel<RewardFansVideoResp>> increaseRocket(@Query("liver_id") String liverId);

    /**
     * 火箭抽奖
     */
    @POST("http://api.service.example/v1/fans_medal/rocket/draw_award")
    Call<RspModel<DrawLuckyLotterData>> drawRocketAward(@Query("liver_id") String liverId);

    /**
     * Takes no arguments and reads the reply into MyRightsDetail.
     */
    @GET("http://api.service.example/v1/super_promoter/my_right")
    Call<RspModel<MyRightsDetail>> getMyRightsDetail();

    /**
     * Uses the v2 all_info path and reads GroupInfoWithLive, the same type addGroupMember returns.
     * getGroupInfo reads only GroupInfoBean.
     */
    @GET("http://api.service.example/v2/group/all_info")
    Call<RspModel<GroupInfoWithLive>> getGroupAllInfo(@Query("group_id") String id);

}

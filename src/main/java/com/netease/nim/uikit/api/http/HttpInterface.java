/*
 * Declares the Retrofit endpoints the chat UI calls for group membership, muting, message recall
 * and deletion, private-chat profiles, questionnaires, promoter tasks and homework. Each method
 * returns an unexecuted Call whose response is read as an RspModel wrapper. The wrapper is typed
 * with the payload class where one is given and left raw otherwise. Callers such as ChatRoomHelper
 * get an implementation through ApiClient and enqueue the call. Every path is absolute, so
 * Retrofit uses it as the full request URL rather than resolving it against the client's base URL.
 * Request data goes either in the query string, which is all strings except the questionnaire
 * return type, or in a body built from a parameter object or passed in as a ready RequestBody.
 */
package com.netease.nim.uikit.api.http;

import okhttp3.RequestBody;
import okhttp3.MultipartBody;

import com.melneza.baseutils.entity.DealAddGroupParams;
import com.melneza.retrofithttp.net.RspModel;
import com.netease.nim.uikit.business.chatroom.model.GroupMemeberType;
import com.netease.nim.uikit.business.chatroom.model.ToUserInfo;
import com.netease.nim.uikit.entiy.ChatQeustionData;
import com.netease.nim.uikit.entiy.ChatResultParams;
import com.netease.nim.uikit.entiy.CorrectHomeworkParams;
import com.netease.nim.uikit.entiy.HomeworkProblemData;
import com.netease.nim.uikit.entiy.InviteAddGroupData;
import com.netease.nim.uikit.entiy.RequestBodyChannelMute;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface HttpInterface {

    /**
     * 接受或拒绝转化群信息
     */
    @PUT("http://backend.example/v1/group_head/invite")
    Call<RspModel<InviteAddGroupData>> dealAddGroup(@Body DealAddGroupParams params);


    /**
     * 被踢出群聊
     */
    @DELETE("http://backend.example/v1/group/member")
    Call<RspModel> kickOutGroup(@Query("group_id") String groupId,
                                     @Query("channel_id") String channelId,
                                     @Query("kick_user_id") String kickUserId);

    /**
     * 禁言群
     */
    @POST("http://backend.example/v1/group/channel_mute")
    Call<RspModel<Object>> channelMute(@Body RequestBodyChannelMute body);

    /**
     * 查看群成员类型
     */
    @GET("http://backend.example/v1/group/member_type")
    Call<RspModel<GroupMemeberType>> getGroupMemberType(@Query("group_id") String groupId);

    /**
     * 撤回消息
     */
    @DELETE("http://backend.example/v1/user/history_message")
    Call<RspModel<Object>> recallHistoryMsg(@Query("to_accid") String toAccid,
                                     @Query("msg_id") String msgId,
                                     @Query("msg_ts") String msgTs);

    /**
     * 删除消息
     */
    @DELETE("http://backend.example/v1/group/channel_history_message")
    Call<RspModel> deleteHistoryMsg(@Query("channel_id") String channelId,
                                     @Query("msg_id_client") String msgIdClient,
                                     @Query("msg_timestamp") String msgTimestamp);

    /**
     * 私聊对方用户信息
     */
    @GET("http://backend.example/v1/user/to_user_info")
    Call<RspModel<ToUserInfo>> getPrivateChatInfo(@Query("to_user_accid") String accid);


    /**
     * 调查问卷
     */
    @GET("http://backend.example/v1/super_promoter/questionnaire")
    Call<RspModel<ChatQeustionData>> getQuestionnaire(@Query("to_user_id") String toUserId,
            @Query("return_type") int returnType);


    /**
     * 调查问卷提交
     */
    @POST("http://backend.example/v1/super_promoter/questionnaire")
    Call<RspModel> commitQuestionnaire(@Body ChatResultParams chatResultParams);


    /**
     * 发送超级推广员任务
     */
    @POST("http://backend.example/v1/super_promoter/send_task")
    Call<RspModel<Object>> sendSuperPromoterTask(@Query("group_head_id") String groupHeadId,
                                                @Query("promoter_id") String promoterId,
                                                @Query("sp_msg_id") String spMsgId);

    /**
     * 选择任务
     */
    @POST("http://backend.example/v1/super_promoter/task")
    Call<RspModel<Object>> selectTask(@Query("group_head") String groupHead,
                                                @Query("task_id") String taskId);

    /**
     * 上传聊天位置
     */
    @PUT("http://backend.example/v1/group/channel_history_message")
    Call<RspModel> uploadChatLocation(@Body RequestBody requestBody);

    /**
     * 作业题目列表
     */
    @GET("http://backend.example/v1/user/promote_problem_list")
    Call<RspModel<HomeworkProblemData>> homeworkProblems();

    /**
     * 上传作业
     */
    @Multipart
    @POST("http://backend.example/v1/user/homework")
    Call<RspModel> uploadUserHomework(@Query("to_user_id") String toUserId,
                                             @Part List<MultipartBody.Part> parts);

    /**
     * 上传老师批改的作业
     */
    @PUT("http://backend.example/v1/user/homework")
    Call<RspModel> uploadCorrectHomework(@Body CorrectHomeworkParams correctHomeworkParams);


    /**
     * 催作业
     */
    @POST("http://backend.example/v1/user/urge_homework")
    Call<RspModel> urgeHomework(@Query("to_user_id") String toUserId);

}

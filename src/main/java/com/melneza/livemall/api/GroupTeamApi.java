package com.melneza.livemall.api;

import com.melneza.livemall.entity.GroupTeamInfo;
import com.melneza.livemall.entity.GroupTeamMembersInfo;
import com.melneza.retrofithttp.net.RspModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The group head's team: members recommended to the head (paged by last_id) and the team's members.
 */
public interface GroupTeamApi {

    @GET("http://api.service.example/v1/group_head/rec_member_list")
    Call<RspModel<GroupTeamInfo>> getGroupTeamInfo(@Query("last_id") String lastId);

    /** The members of the group head's team in the group (query_type -1: all of them). */
    @GET("http://api.service.example/v1/group_head/member_list")
    Call<RspModel<GroupTeamMembersInfo>> getTeamMembers(@Query("group_id") String groupId, @Query("query_type") int queryType);
}

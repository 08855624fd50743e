package com.melneza.livemall.api;

import com.melneza.livemall.entity.GroupTeamInfo;
import com.melneza.retrofithttp.net.RspModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The team page: members recommended to the group head, paged by last_id.
 */
public interface GroupTeamApi {

    @GET("http://api.service.example/v1/group_head/rec_member_list")
    Call<RspModel<GroupTeamInfo>> getGroupTeamInfo(@Query("last_id") String lastId);
}

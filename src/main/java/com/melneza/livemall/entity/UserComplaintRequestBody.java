package com.melneza.livemall.entity;

/**
 * Request body of submitUserComplaint: what is complained about ("group" or "user"), the target
 * ids and the reason.
 */
public class UserComplaintRequestBody {
    public String type;
    public String group_id;
    public String channel_id;
    public String user_id;
    public String content;
}

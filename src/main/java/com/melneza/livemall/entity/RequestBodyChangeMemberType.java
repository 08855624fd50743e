/*
 * Request payload naming a group, the new member type and the list of user ids it applies to.
 */
package com.melneza.livemall.entity;

import java.util.List;

public class RequestBodyChangeMemberType {
    public String group_id;
    public int member_type;
    public List<String> user_id_list;
}

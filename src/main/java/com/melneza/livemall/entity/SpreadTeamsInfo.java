/*
 * A page of promotion channel entries together with the last_id returned with them.
 */
package com.melneza.livemall.entity;

import java.util.List;

public class SpreadTeamsInfo {
    public String last_id;
    public List<SpreadTeam> promotion_channel_info_list;
}

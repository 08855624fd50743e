/*
 * Bubble messages split into an earnings ranking list and a user activity list, plus a last_id
 * string.
 */
package com.melneza.livemall.entity;

import java.util.List;

/**
 * 直播 泡泡消息
 */
public class LiveBubblesInfo {

    public List<LiveBubble> earnings_ranking_list;
    public List<LiveBubble> user_activity_messages;

    public String last_id;
}

/*
 * Public String fields for a channel mute request; mute_seconds is text.
 */
package com.netease.nim.uikit.entiy;

public class RequestBodyChannelMute {

    public String channel_id;
    public String mute_user_accid;
    public String mute_seconds;
}

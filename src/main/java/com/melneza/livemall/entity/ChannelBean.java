/*
 * Channel record whose six fields are all set by its only constructor; with no no-argument
 * constructor, every instance starts from explicit values and changes afterwards only through the
 * setters.
 */
package com.melneza.livemall.entity;

public class ChannelBean {
    private int channel_id;
    private int default_channel;//是否为默认频道
    private String group_id;
    private boolean has_permission;//是否有访问权限
    private String im_room_id;
    private String name;

    /**
     * Arguments are stored in declaration order with no validation, so null strings and any int
     * for default_channel are kept exactly as given.
     */
    public ChannelBean(int channel_id, int default_channel, String group_id, boolean has_permission, String im_room_id, String name) {
        this.channel_id = channel_id;
        this.default_channel = default_channel;
        this.group_id = group_id;
        this.has_permission = has_permission;
        this.im_room_id = im_room_id;
        this.name = name;
    }

    public int getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(int channel_id) {
        this.channel_id = channel_id;
    }

    /**
     * default_channel is an int, not a boolean; this getter returns it unchanged and nothing here
     * limits it to 0 or 1.
     */
    public int getDefault_channel() {
        return default_channel;
    }

    public void setDefault_channel(int default_channel) {
        this.default_channel = default_channel;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public boolean isHas_permission() {
        return has_permission;
    }

    public void setHas_permission(boolean has_permission) {
        this.has_permission = has_permission;
    }

    public String getIm_room_id() {
        return im_room_id;
    }

    public void setIm_room_id(String im_room_id) {
        this.im_room_id = im_room_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

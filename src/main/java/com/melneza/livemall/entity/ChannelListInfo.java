/*
 * Two lists of GroupInfoWithLive.ChannelBean, not the top-level ChannelBean of this package, plus
 * a nested owner grouping.
 */
package com.melneza.livemall.entity;

import java.util.List;

public class ChannelListInfo {
    public List<GroupInfoWithLive.ChannelBean> channel_list;
    /**
     * Has no accessors; it is read and written as a public field.
     */
    public List<GroupInfoWithLive.ChannelBean> attribution_list;

    public List<GroupInfoWithLive.ChannelBean> getChannel_list() {
        return channel_list;
    }

    public void setChannel_list(List<GroupInfoWithLive.ChannelBean> channel_list) {
        this.channel_list = channel_list;
    }




    /**
     * Pairs a name with its own channel list, again as public fields.
     */
    public static class ChannelOwner{
        public String name;
        public List<GroupInfoWithLive.ChannelBean> channel_list;
    }
}

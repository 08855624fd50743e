/* Stand-in for the NetEase IM SDK (not served by any registry), written from the calls in this tree. */
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.Map;

/** One conversation of the recent list, with the app's own extension map. */
public interface RecentContact {
    SessionTypeEnum getSessionType();

    Map<String, Object> getExtension();

    void setExtension(Map<String, Object> extension);
}

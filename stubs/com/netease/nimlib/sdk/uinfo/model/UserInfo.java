/* Stand-in for the NetEase IM SDK (not served by any registry), written from the calls in this tree. */
package com.netease.nimlib.sdk.uinfo.model;

import java.io.Serializable;

/** The profile of an IM account. */
public interface UserInfo extends Serializable {
    String getAccount();

    String getName();

    String getAvatar();
}

/* Stand-in for the NetEase IM SDK (not served by any registry), written from the calls in this tree. */
package com.netease.nimlib.sdk.friend;

import com.netease.nimlib.sdk.InvocationFuture;

/** Friend settings; the stand-in keeps which accounts are muted. */
public interface FriendService {
    InvocationFuture<Void> setMessageNotify(String account, boolean notify);
}

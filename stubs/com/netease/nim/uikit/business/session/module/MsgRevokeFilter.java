/* Stand-in for the NetEase IM UI kit (not served by any registry), written from the calls in this tree. */
package com.netease.nim.uikit.business.session.module;

import com.netease.nimlib.sdk.msg.model.IMMessage;

/** Decides which messages may not be revoked (no revoke entry is offered for them). */
public interface MsgRevokeFilter {
    boolean shouldIgnore(IMMessage message);
}

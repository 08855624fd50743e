/* Stand-in for the NetEase IM UI kit (not served by any registry), written from the calls in this tree. */
package com.netease.nim.uikit.api.model.main;

import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.Map;

/** The push payload sent along with a message (here: with a revoke). */
public interface CustomPushContentProvider {
    Map<String, Object> getPushPayload(IMMessage message);
}

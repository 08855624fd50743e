/*
 * Registers a revoke filter with NimUIKit whose shouldIgnore returns true for every message, so
 * every revoke is ignored; install only delegates to installFilter.
 */
package com.melneza.livemall.revoke;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.session.module.MsgRevokeFilter;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class MessageRevokeSetup {
    public static void install() {
        installFilter();
    }

    private static void installFilter() {
        NimUIKit.setMsgRevokeFilter(new MsgRevokeFilter() {
            @Override
            public boolean shouldIgnore(IMMessage message) {
                // 忽略所有的撤回
                return true;
            }
        });
    }
}

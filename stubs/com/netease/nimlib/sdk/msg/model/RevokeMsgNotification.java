/* Stand-in for the NetEase IM SDK (not served by any registry), written from the calls in this tree. */
package com.netease.nimlib.sdk.msg.model;

/** Reported to the revoke observers when a message is revoked. */
public class RevokeMsgNotification {
    private final IMMessage message;
    private final int notificationType;

    public RevokeMsgNotification(IMMessage message, int notificationType) {
        this.message = message;
        this.notificationType = notificationType;
    }

    public IMMessage getMessage() {
        return message;
    }

    /** 1: revoked by its sender. */
    public int getNotificationType() {
        return notificationType;
    }
}

/* Stand-in for the NetEase IM SDK (not served by any registry), written from the calls in this tree. */
package com.netease.nimlib.sdk.msg.constant;

/** Out: sent from this device; In: delivered by the server. */
public enum MsgDirectionEnum {
    Out, In
}

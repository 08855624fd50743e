/* Stand-in for the NetEase IM SDK (not served by any registry), written from the calls in this tree. */
package com.netease.nimlib.sdk.msg.constant;

/** Transfer state of a message attachment. */
public enum AttachStatusEnum {
    def, transferring, transferred, fail
}

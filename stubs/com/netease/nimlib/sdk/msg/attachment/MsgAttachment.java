/* Stand-in for the NetEase IM SDK (not served by any registry), written from the calls in this tree. */
package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

/** Content of a non-text message. toJson(false) is the full form, toJson(true) the form sent. */
public interface MsgAttachment extends Serializable {
    String toJson(boolean send);
}

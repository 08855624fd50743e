/* Stand-in for the NetEase IM SDK (not served by any registry), written from the calls in this tree. */
package com.netease.nimlib.sdk.msg.attachment;

/** Turns the JSON of a custom attachment back into the app's attachment object. */
public interface MsgAttachmentParser {
    MsgAttachment parse(String attach);
}

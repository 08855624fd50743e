/* Stand-in for the NetEase IM SDK (not served by any registry), written from the calls in this tree. */
package com.netease.nimlib.sdk.msg.attachment;

/** The audio file of a message, read from its JSON form. */
public class AudioAttachment extends FileAttachment {
    public AudioAttachment(String attach) {
        super(attach);
    }
}

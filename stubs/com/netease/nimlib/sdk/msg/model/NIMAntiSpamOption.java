/* Stand-in for the NetEase IM SDK (not served by any registry), written from the calls in this tree. */
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

/** Anti-spam options of a message; the stand-in keeps the object only. */
public class NIMAntiSpamOption implements Serializable {
}

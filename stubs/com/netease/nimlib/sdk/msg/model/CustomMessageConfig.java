/* Stand-in for the NetEase IM SDK (not served by any registry), written from the calls in this tree. */
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

/** Per-message delivery options; the stand-in keeps the object only. */
public class CustomMessageConfig implements Serializable {
}

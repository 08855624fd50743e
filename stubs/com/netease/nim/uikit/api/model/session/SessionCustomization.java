/* Stand-in for the NetEase IM UI kit (not served by any registry), written from the calls in this tree. */
package com.netease.nim.uikit.api.model.session;

import java.io.Serializable;

/** How a session screen is customised; travels in the intent. The stand-in screens need no settings from it. */
public class SessionCustomization implements Serializable {
}

/* Stand-in for the NetEase IM SDK (not served by any registry), written from the calls in this tree. */
package com.netease.nimlib.sdk;

/** Login state reported to the online status observers. */
public enum StatusCode {
    UNLOGIN, NET_BROKEN, CONNECTING, LOGINING, LOGINED, KICKOUT;

    /** True where the link was lost without the user asking, so the app should log in again. */
    public boolean shouldReLogin() {
        return this == NET_BROKEN;
    }
}

/* Stand-in for the NetEase IM SDK (not served by any registry), written from the calls in this tree. */
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;

/** Registers (register true) or removes (false) observers of the login state. */
public interface AuthServiceObserver {
    void observeOnlineStatus(Observer<StatusCode> observer, boolean register);
}

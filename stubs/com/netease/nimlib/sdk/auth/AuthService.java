/* Stand-in for the NetEase IM SDK (not served by any registry), written from the calls in this tree. */
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.AbortableFuture;

/** Log in and out; the state reaches AuthServiceObserver. */
public interface AuthService {
    /** Succeeds for a non-empty account and token, with the LoginInfo as result. */
    AbortableFuture<LoginInfo> login(LoginInfo info);

    void logout();
}

/* Stand-in for the NetEase IM SDK (not served by any registry), written from the calls in this tree. */
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.List;

/** Profiles: fetched from the server, then kept on the device. */
public interface UserService {
    /** The profile kept on the device, null until it was fetched. */
    NimUserInfo getUserInfo(String account);

    /** The server's profiles of these accounts (those it knows), kept on the device as well. */
    InvocationFuture<List<NimUserInfo>> fetchUserInfo(List<String> accounts);
}

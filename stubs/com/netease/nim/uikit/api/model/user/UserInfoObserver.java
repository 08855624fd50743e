/* Stand-in for the NetEase IM UI kit (not served by any registry), written from the calls in this tree. */
package com.netease.nim.uikit.api.model.user;

import java.util.List;

/** Told which accounts' profiles changed. */
public interface UserInfoObserver {
    void onUserInfoChanged(List<String> accounts);
}

/* Stand-in for the NetEase IM UI kit (not served by any registry), written from the calls in this tree. */
package com.netease.nim.uikit.business.uinfo;

import android.text.TextUtils;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

/** Names to show for sessions. */
public class UserInfoHelper {
    private static final UserInfoHelper instance = new UserInfoHelper();

    public static UserInfoHelper getInstance() {
        return instance;
    }

    /** A P2P session's title: the peer's name on the device, else the account. */
    public String getUserTitleName(String account, SessionTypeEnum sessionType) {
        if (account == null) {
            return "";
        }
        if (sessionType == SessionTypeEnum.P2P) {
            NimUserInfo info = NIMClient.getService(UserService.class).getUserInfo(account);
            if (info != null && !TextUtils.isEmpty(info.getName())) {
                return info.getName();
            }
        }
        return account;
    }
}

package com.melneza.livemall.netease.im;

import com.melneza.livemall.netease.storage.SessionStore;
import com.netease.nim.uikit.business.chatroom.module.AccountUtil;

/**
 * 云信登录成功后的处理：记下当前登录的云信账号。
 */
public class ImLoginHelper {

    public static void onLoginSuccess(String accid) {
        SessionStore.setAccount(accid);
        AccountUtil.getInstance().setAccid(accid);
    }
}

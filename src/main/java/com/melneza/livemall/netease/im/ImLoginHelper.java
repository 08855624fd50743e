package com.melneza.livemall.netease.im;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.chatroom.module.AccountUtil;

/**
 * 云信登录成功后的处理：把当前登录的云信账号交给UIKit。
 */
public class ImLoginHelper {

    public static void onLoginSuccess(String accid) {
        NimUIKit.setAccount(accid);
        AccountUtil.getInstance().setAccid(accid);
    }
}

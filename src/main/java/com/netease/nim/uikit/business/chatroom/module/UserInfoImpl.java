package com.netease.nim.uikit.business.chatroom.module;

import com.netease.nimlib.sdk.uinfo.model.UserInfo;

/**
 * 当前登录用户的云信资料(账号、昵称、头像), 由 AccountUtil 序列化保存到本地。
 */
public class UserInfoImpl implements UserInfo {
    private String account;
    private String userName;
    private String avatar;

    @Override
    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    @Override
    public String getName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}

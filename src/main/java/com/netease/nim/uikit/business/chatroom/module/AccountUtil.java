/*
 * Holds the current user's identity for the chat room code as one shared instance. Ids, nickname,
 * avatar and the login and group-head flags live in a key-value store, and the SDK UserInfo object
 * is serialized to user.txt in the app cache directory. Each setter writes the store first and
 * then the in-memory field. String getters return the field when it is non-empty and otherwise
 * fall back to the store, so values survive a restart. The login and group-head getters read only
 * the store, and getUserInfo loads the file lazily on first use.
 */
package com.netease.nim.uikit.business.chatroom.module;

import com.melneza.baseutils.AppContext;
import com.lannevel.stat.boxtracker.util.SharedPrefs;
import com.netease.nim.uikit.common.util.log.sdk.util.FileUtils;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class AccountUtil {
    private String userId, accid, nickname, avatarImage;
    private UserInfo userInfo;
    private boolean isLogin, groupHead;
    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile AccountUtil mInstance;
    private static final String TAG = "AccountUtil";

    private AccountUtil() {
    }

    public static AccountUtil getInstance() {
        // The outer check skips locking once the instance exists; the inner check stops two
        // threads that both passed the first check from each creating an instance.
        if (mInstance == null) {
            synchronized (AccountUtil.class) {
                if (mInstance == null) {
                    mInstance = new AccountUtil();
                }
            }
        }
        return mInstance;
    }

    public UserInfo getUserInfo() {
        // If the file is missing or unreadable the load gives null and the field stays null, so
        // the next call tries the read again.
        if (userInfo == null) {
            userInfo = getUserInfoFromLocal();
        }
        return userInfo;
    }

    public void setNickName(String nickname) {
        SharedPrefs.getInstance(NimUIKitImpl.getContext()).putString("nickname", nickname);
        this.nickname = nickname;
    }

    public void setAccid(String accid) {
        SharedPrefs.getInstance(NimUIKitImpl.getContext()).putString("accid", accid);
        this.accid = accid;
    }

    public String getNickname() {
        if (nickname != null && !"".equals(nickname)) {
            return nickname;
        }

        // Falls back to the store, passing the current field, which is null or empty here, as the
        // default.
        return SharedPrefs.getInstance(NimUIKitImpl.getContext()).getStringOrDefault("nickname", nickname);
    }

    public boolean isLogin() {
        // Reads the store on every call rather than the field set by setLogin.
        return SharedPrefs.getInstance(NimUIKitImpl.getContext()).getBoolean("login", false);
    }

    public void setLogin(boolean isLogin) {
        SharedPrefs.getInstance(NimUIKitImpl.getContext()).putBoolean("login", isLogin);
        this.isLogin = isLogin;
    }

    private UserInfo getUserInfoFromLocal() {
        ObjectInputStream objectInputStream;
        UserInfo userInfo = null;
        FileInputStream fileInputStream = null;
        try {
            // Reads the object that saveUserInfoToLocal wrote. IO and class-loading errors are
            // only logged, and the method then returns null.
            fileInputStream = new FileInputStream(AppContext.getContext().getCacheDir() + "/user.txt");
            objectInputStream = new ObjectInputStream(fileInputStream);
            userInfo = (UserInfo) objectInputStream.readObject();
            objectInputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            // Closing the file stream here also covers the case where the ObjectInputStream
            // constructor or readObject threw before close was reached.
            closeQuietly(fileInputStream);
        }

        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        // Memory is updated before the write, so getUserInfo returns the new value even when
        // saving the file fails.
        this.userInfo = userInfo;
        // 保存UserInfo对象到本地
        saveUserInfoToLocal(userInfo);
    }

    private void saveUserInfoToLocal(UserInfo userInfo) {
        FileOutputStream fileOutputStream = null;
        try {
            File file = FileUtils.getFile(AppContext.getContext().getCacheDir() + "/user.txt");
            // When no file can be obtained nothing is written, and only the in-memory copy
            // reflects the new value.
            if (file == null) {
                return;
            }
            fileOutputStream = new FileOutputStream(file);
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(fileOutputStream);
            objectOutputStream.writeObject(userInfo);
            objectOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(fileOutputStream);
        }
    }

    /**
     * Closes a possibly null stream and only logs a close failure, so cleanup never throws.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public String getUserId() {
        // An empty string counts as unset. After setUserId(""), calls read the store, which then
        // returns the "" that was written.
        if (userId != null && !"".equals(userId)) {
            return userId;
        }

        return SharedPrefs.getInstance(NimUIKitImpl.getContext()).getString("userId");
    }

    public String getAccid() {
        if (accid != null && !"".equals(accid)) {
            return accid;
        }

        return SharedPrefs.getInstance(NimUIKitImpl.getContext()).getString("accid");
    }

    public void setUserId(String userId) {
        SharedPrefs.getInstance(NimUIKitImpl.getContext()).putString("userId", userId);
        this.userId = userId;
    }

    public boolean isGroupHead() {
        // Like isLogin, this reads only the store, so a value set by setGroupHead is seen through
        // the store.
        return SharedPrefs.getInstance(NimUIKitImpl.getContext()).getBoolean("groupHead", false);
    }

    public void setGroupHead(boolean groupHead) {
        SharedPrefs.getInstance(NimUIKitImpl.getContext()).putBoolean("groupHead", groupHead);
        this.groupHead = groupHead;
    }

    public String getAvatarImage() {
        if (avatarImage != null && !"".equals(avatarImage)) {
            return avatarImage;
        }

        return SharedPrefs.getInstance(NimUIKitImpl.getContext()).getString("avatarImage");
    }

    public void setAvatarImage(String avatarImage) {
        SharedPrefs.getInstance(NimUIKitImpl.getContext()).putString("avatarImage", avatarImage);
        this.avatarImage = avatarImage;
    }


}

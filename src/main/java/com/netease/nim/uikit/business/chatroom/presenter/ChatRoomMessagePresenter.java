/*
 * Presenter contract typed by its model: it builds the model, forwards a chat location upload,
 * deletes files recursively and handles teardown.
 */
package com.netease.nim.uikit.business.chatroom.presenter;

import java.io.File;

public interface ChatRoomMessagePresenter<T> {
    /**
     * 创建model
     */
    T createModel();

    void uploadChatLocation(String uid, String address, int height);

    /**
     * 递归删除目录下的文件
     */
    void deleteAllFile(File path);

    void onDestroy();

}

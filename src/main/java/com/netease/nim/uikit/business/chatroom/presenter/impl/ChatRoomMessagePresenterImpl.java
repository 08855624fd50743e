/*
 * Presenter that builds a ChatRoomMessageModelImpl when it is constructed and hands location
 * uploads to it. It also walks a directory tree and deletes the plain files it finds there. The
 * model is assigned once, in the constructor, so it is in place before any upload call.
 */
package com.netease.nim.uikit.business.chatroom.presenter.impl;

import com.netease.nim.uikit.business.chatroom.model.ChatRoomMessageModel;
import com.netease.nim.uikit.business.chatroom.model.impl.ChatRoomMessageModelImpl;
import com.netease.nim.uikit.business.chatroom.presenter.ChatRoomMessagePresenter;

import java.io.File;

public class ChatRoomMessagePresenterImpl implements ChatRoomMessagePresenter<ChatRoomMessageModel> {

    ChatRoomMessageModel model;

    public ChatRoomMessagePresenterImpl() {
        // The model is created here so that uploadChatLocation never runs against an unset field.
        model = createModel();
    }

    @Override
    public ChatRoomMessageModel createModel() {
        return new ChatRoomMessageModelImpl();
    }


    @Override
    public void deleteAllFile(File file) {


        if (file != null) {
            if (file.isDirectory()) {


                File[] files = file.listFiles();

                // listFiles returns null when the path cannot be listed, so a directory that is
                // unreadable or empty just ends this branch.
                if (files == null || files.length == 0) {
                    return;
                } else {
                    /**
                     * 遍历的时候开始使用递归来
                     */
                    for (File f : files

                            ) {
                        // Recursion only descends into subdirectories, and only non-directory
                        // entries are deleted. For example, a/b/c.txt loses c.txt, but a and a/b
                        // remain as empty directories.
                        deleteAllFile(f);
                    }
                }

            } else {
                /**
                 * 这里的话直接删除 没有产生异常的 直接 清除掉了
                 */
                file.delete();

            }
        }
    }

    @Override
    public void uploadChatLocation(String uid, String address, int height) {
        // Passes the arguments to the model unchanged; this presenter adds no checks of its own.
        model.uploadChatLocation(uid, address, height);
    }

    /**
     * Does nothing, and the model reference stays set.
     */
    @Override
    public void onDestroy() {


    }
}

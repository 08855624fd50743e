/*
 * Carries the state of one audio or video call: the room id, call type, latest notification
 * action, camera state, the inviting user, the receiving user's id, nickname and avatar, and
 * whether this side placed the call. Most setters return the same instance so values can be
 * chained after newInstance(). setDuraiton and the User setters return void and cannot be chained.
 * The class is Serializable so the whole object can be passed as one value.
 */
package com.netease.nim.uikit.entiy;

import java.io.Serializable;

/**
 * 音视频通话 返回实体类
 */
public class AVChatParam implements Serializable {

    /**
     * Values for rtc_type; a new instance starts as VIDEO because of the field default.
     */
    public static final int VIDEO = 0;
    public static final int AUDIO = 1;

    // 视频摄像头（0-关闭 1-打开）
    public static final int CLOSE = 0;
    public static final int OPEN = 1;

    // 通知行为类型（0-发起邀请 1-拒绝 2-挂断 3-接听 4-取消 5-对方正忙 6-超时）
    public static final int ACTION_INVITE = 0;  // 发起邀请
    public static final int ACTION_REFUSE = 1;  // 拒绝
    public static final int ACTION_HANG_UP = 2;  // 挂断
    public static final int ACTION_ANSWER = 3;  // 接听
    public static final int ACTION_CANCEL = 4;  // 取消
    public static final int ACTION_BUSY = 5;  // 对方正忙
    public static final int ACTION_TIMEOUT = 6;  // 超时

    /**
     * A separate code set from the ACTION_* values, and the numbers overlap:
     * CANCEL_REASON_TYPE_TIMEOUT is 2 while ACTION_TIMEOUT is 6, and 2 is also ACTION_HANG_UP, so
     * the two sets must not be mixed in one field.
     */
    public static final int CANCEL_REASON_TYPE_NORMAL = 0;   // 普通原因
    public static final int CANCEL_REASON_TYPE_PHONE_CALL = 1;  //   手机通讯请求取消
    public static final int CANCEL_REASON_TYPE_TIMEOUT = 2;  //   超时

    private String rtc_id;
    private int rtc_type = VIDEO;
    /**
     * Defaults to 0, which equals ACTION_INVITE, so an instance whose action was never set reads
     * as an invitation.
     */
    private int action_type;
    /**
     * Holds CLOSE or OPEN as an int and is stored apart from the boolean videoLocalCameraOpen;
     * setting one never updates the other, so both must be set if both are read.
     */
    private int video_local_camera_open = OPEN;
    private User invite_user;
    private String duraiton;
    private boolean videoLocalCameraOpen = true;
    private String toUserId;  // 接收id
    private String toUserNickName;  // 接收用户昵称
    private String toUserAvatarImage;  // 接收用户头像
    /**
     * Defaults to false, meaning the receiving side, until setCallFrom(true) is called.
     */
    private boolean isCallFrom;  // 是否是主动打电话方

    public boolean isVideoLocalCameraOpen() {
        return videoLocalCameraOpen;
    }

    public AVChatParam setVideoLocalCameraOpen(boolean videoLocalCameraOpen) {
        this.videoLocalCameraOpen = videoLocalCameraOpen;
        return this;
    }

    /**
     * Same as calling the constructor, but allows a chain such as
     * newInstance().setRtc_type(AUDIO).setCallFrom(true).
     */
    public static AVChatParam newInstance() {
        return new AVChatParam();
    }

    public int getAction_type() {
        return action_type;
    }

    public AVChatParam setAction_type(int action_type) {
        this.action_type = action_type;
        return this;
    }

    public int getVideo_local_camera_open() {
        return video_local_camera_open;
    }

    public AVChatParam setVideo_local_camera_open(int video_local_camera_open) {
        this.video_local_camera_open = video_local_camera_open;
        return this;
    }

    public String getRtc_id() {
        return rtc_id;
    }

    public AVChatParam setRtc_id(String rtc_id) {
        this.rtc_id = rtc_id;
        return this;
    }

    public int getRtc_type() {
        return rtc_type;
    }

    public AVChatParam setRtc_type(int rtc_type) {
        this.rtc_type = rtc_type;
        return this;
    }

    public String getDuraiton() {
        return duraiton;
    }

    /**
     * Returns void unlike most setters here, so it has to be called as its own statement and not
     * inside a chain.
     */
    public void setDuraiton(String duraiton) {
        this.duraiton = duraiton;
    }

    public User getInvite_user() {
        return invite_user;
    }

    public String getToUserId() {
        return toUserId;
    }

    public AVChatParam setToUserId(String toUserId) {
        this.toUserId = toUserId;
        return this;
    }

    public AVChatParam setInvite_user(User invite_user) {
        this.invite_user = invite_user;
        return this;
    }

    /**
     * Must implement Serializable because AVChatParam is Serializable and holds a User in a
     * non-transient field; otherwise serializing a param with invite_user set would fail.
     */
    public static class User implements Serializable {
        private String avatar_image;
        private String nick_name;

        public String getAvatar_image() {
            return avatar_image;
        }

        public void setAvatar_image(String avatar_image) {
            this.avatar_image = avatar_image;
        }

        public String getNick_name() {
            return nick_name;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }
    }

    public String getToUserNickName() {
        return toUserNickName;
    }

    public AVChatParam setToUserNickName(String toUserNickName) {
        this.toUserNickName = toUserNickName;
        return this;
    }

    public String getToUserAvatarImage() {
        return toUserAvatarImage;
    }

    public AVChatParam setToUserAvatarImage(String toUserAvatarImage) {
        this.toUserAvatarImage = toUserAvatarImage;
        return this;
    }

    public boolean isCallFrom() {
        return isCallFrom;
    }

    /**
     * The field is isCallFrom, but the setter is setCallFrom and the getter is isCallFrom().
     */
    public AVChatParam setCallFrom(boolean callFrom) {
        isCallFrom = callFrom;
        return this;
    }
}

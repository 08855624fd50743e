package com.netease.nim.uikit.business.chatroom.listener;

/**
 * Description: 消息状态变化的监听器
 */
public interface MsgStatusChangeListener {

    /**
     * 是否可以展示发消息布局
     */
    void isShowSendMsgBar(boolean isShow);

    /**
     * 是否可以发送超级推广者任务
     */
    void canSendSuperPromoterTask(boolean status);

    /**
     * 是否可以呼叫
     * @param status
     */
    void canCall(boolean status);

    /**
     * Reports whether the chat result may be committed now. The value is passed as a boolean, like
     * canCall and canSendSuperPromoterTask.
     */
    void canCommitChatResult(boolean status);

    /**
     * 更换user_id接口
     */
    void updateUserId(String user_id);

    /**
     * 是否是反垃圾
     * @param isAntispam
     */
    void isAntispam(boolean isAntispam);

    /**
     * 点击了显示出来的问题答案，回调出来问题的id，以及答案的id和内容
     * @param questionId
     * @param answerId
     * @param answerContent
     */
    void clickAnswer(String questionId,String answerId,String answerContent);

    /**
     * 关闭答题布局
     */
    void closeAnswerContent();

    /**
     * 改变总的未读消息是否显示
     * @param isNeedShow    isNeedShow 是否显示
     * @param unReadCount   未读消息数量
     * @param onlyTimeChanged 只是改变时间
     */
    void changeUnreadMsgTipStatus(boolean isNeedShow, int unReadCount, boolean onlyTimeChanged);

    /**
     * 改变好友类型
     * @param isFriend
     * @param isNeedShowPriseDialog
     */
    void updateFriendMemType(boolean isFriend, boolean isNeedShowPriseDialog);
}

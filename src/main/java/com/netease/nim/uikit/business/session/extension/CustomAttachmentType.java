package com.netease.nim.uikit.business.session.extension;

/**
 * These ids are the type values on the wire. Each must stay unique, since the parser switches on
 * them and a duplicate case would not compile; ids not handled there fall to the default
 * attachment.
 */
public interface CustomAttachmentType {
    int Guess = 1011; // 猜拳消息
    int RTS = 1014; // 白板消息
    int RedPacket = 1015; //红包消息
    int OpenedRedPacket = 1016;//红包对应的已领取的红包消息
    int Sticker = 1018; //贴图消息


    int DELETE_TIP = 100; //撤回发送的删除提醒
    int ANSWER_MSG = 101; //自定义回复消息
    int Good = 102; // 商品
    int Search_Good = 103; // 搜索商品
    int Welcome_Newer = 104; // 欢迎新人
    int REMOTE_VIDEO = 105;//远程视频消息
    int REMOTE_IMG = 106; //远程图片消息
    int SnapChat = 1012; //阅后即焚消息
    int AV_CHAT = 162;

    /**************************************
     * 分销模块
     **************************************/
    int JT_GOODS = 107;//群主/课表 分享商品消息
    int Choic_Good = 151;//精选商品
    int INVITE_TO_GROUP = 152; //邀请入群
    int DEAL_ADD_GROUP = 153; //接受/拒绝入群消息
    int COMMIT_HOME_WORK = 154; //学员提交作业
    int CORRECT_HOME_WORK = 155; //老师批改作业
    int URGE_HOME_WORK = 156; // 催作业
    int NEWER_RECEIPT_MSG = 157; // 新课通知消息
    int CUSTOM_MULTI_TEXT_MSG = 158; // 自定义富文本消息
    int SUPER_PROMOTER_TASK = 159; // 超级推广员任务
    int SYSTEM_MSG_NOTIFY = 160; // 系统消息
    int COMMIT_SIGN_UP_MATERIAL = 161; // 提交报名资料
    int NOTIFY_SUPER_PROMOTERS = 300; // 通知超级推广员MsgId
    int REFRESH_SUPER_PROMOTERS = 301; // 刷新超级推广员任务的列表
    int WHOLE_REFRESH_MSG = 302; // 推客全面刷新消息


}

package com.melneza.livemall;

import android.app.Application;
import android.content.Context;

import android.text.TextUtils;

import com.liulishuo.filedownloader.FileDownloader;
import com.melneza.livemall.base.AppLifecycleTracker;
import com.melneza.livemall.netease.custom.CustomAttachmentParser;
import com.melneza.livemall.netease.im.AVChatSignalObserver;
import com.melneza.livemall.push.PushMessageHandler;
import com.melneza.livemall.netease.storage.SessionStore;
import com.melneza.livemall.revoke.MessageRevokeSetup;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.session.extension.AVChatAttachment;
import com.netease.nim.uikit.business.session.extension.AddGroupAttachment;
import com.netease.nim.uikit.business.session.extension.AnswerMsgAttachment;
import com.netease.nim.uikit.business.session.extension.ChoiceGoodsAttachment;
import com.netease.nim.uikit.business.session.extension.CommitHomeworkAttachment;
import com.netease.nim.uikit.business.session.extension.CommitSignUpMaterialAttachment;
import com.netease.nim.uikit.business.session.extension.CorrectHomeworkResultAttachment;
import com.netease.nim.uikit.business.session.extension.CustomTextMsgAttachment;
import com.netease.nim.uikit.business.session.extension.DealAddGroupAttachment;
import com.netease.nim.uikit.business.session.extension.DeleteTipAttachment;
import com.netease.nim.uikit.business.session.extension.GoodAttachment;
import com.netease.nim.uikit.business.session.extension.JTGoodAttachment;
import com.netease.nim.uikit.business.session.extension.NewerPrivateMsgAttachment;
import com.netease.nim.uikit.business.session.extension.RemoteImgAttachment;
import com.netease.nim.uikit.business.session.extension.RemoteVideoAttachment;
import com.netease.nim.uikit.business.session.extension.SearchGoodAttachment;
import com.netease.nim.uikit.business.session.extension.SuperPromoterTaskAttachment;
import com.netease.nim.uikit.business.session.extension.SuperPromoterTipAttachment;
import com.netease.nim.uikit.business.session.extension.UrgeHomeworkAttachment;
import com.netease.nim.uikit.business.session.extension.WelcomeNewerAttachment;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderAVChat;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderChoiceGood;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderCommitSignUpMaterial;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderCorrectHomework;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderHomework;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderCustomAnswer;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderCustomTextMsg;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderDealAddGroup;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderDeleteMsg;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderGood;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderInviteToGroup;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderJTGood;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderNewerReceipt;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderRemoteImg;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderRemoteVideo;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderSearchGood;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderSuperPromoterTask;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderSuperPromoterTip;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderUrgeHomework;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderWelcomNewer;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.mixpush.NIMPushClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.tencent.smtt.sdk.QbSdk;
import com.alibaba.fastjson.JSONObject;
import com.lannevel.stat.boxtracker.report.ReportCallback;
import com.lannevel.stat.boxtracker.report.ReportConfig;
import com.melneza.baseutils.AppContext;
import com.melneza.baseutils.GlobalConfig;
import com.melneza.baseutils.OaidHelper;
import com.melneza.retrofithttp.ApiClient;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class BoxMallApplication extends Application {

    private static Context hostContext;

    /** 应用是否在前台（AppLifecycleTracker 维护） */
    public static boolean isRunningForeground;

    /** 云信 SDK 配置（UserAccount 读取其通知栏配置；由 IM 初始化赋值） */
    public static SDKOptions options;

    /** 应用是否从后台回来，尚未处理 */
    private static boolean isBackGround;

    public static Context getHostContext() {
        return hostContext;
    }

    public static boolean isIsBackGround() {
        return isBackGround;
    }

    public static void setIsBackGround(boolean backGround) {
        isBackGround = backGround;
    }

    /** 界面全部退到后台：回到前台的第一个 onResume 重新拉取配置（AppLifecycleTracker） */
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            isBackGround = true;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        hostContext = this;
        // 冷启动也算从后台进入：第一个页面 onResume 时拉取配置
        isBackGround = true;
        AppContext.init(this);
        GlobalConfig.getInstance().initDeviceInfo(this);
        initTracker();
        initIm();
        registerActivityLifecycleCallbacks(new AppLifecycleTracker());
        FileDownloader.setup(this);
        new OaidHelper(new OaidHelper.OaidCallback() {
            @Override
            public void onOaidReceived(String oaid) {
                GlobalConfig.getInstance().setOaid(oaid);
            }
        }).initOaidSdk(this);
        // 不下载 X5 内核，网页使用系统 WebView
        QbSdk.forceSysWebView();
    }

    /**
     * 云信 IM：SDK（有保存的账号时自动登录）、UI 组件、自定义消息解析器、消息的 ViewHolder 和撤回设置
     */
    private void initIm() {
        options = new SDKOptions();
        options.statusBarNotificationConfig = new StatusBarNotificationConfig();
        String account = SessionStore.getAccount();
        String token = SessionStore.getToken();
        LoginInfo loginInfo = TextUtils.isEmpty(account) || TextUtils.isEmpty(token) ? null : new LoginInfo(account, token);
        NIMClient.init(this, loginInfo, options);
        NimUIKit.init(this);
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachmentParser());
        registerViewHolders();
        MessageRevokeSetup.install();
        AVChatSignalObserver.install(this);
        NIMPushClient.registerMixPushMessageHandler(new PushMessageHandler());
    }

    private void registerViewHolders() {
        NimUIKit.registerMsgItemViewHolder(AVChatAttachment.class, MsgViewHolderAVChat.class);
        NimUIKit.registerMsgItemViewHolder(CommitSignUpMaterialAttachment.class, MsgViewHolderCommitSignUpMaterial.class);
        NimUIKit.registerMsgItemViewHolder(AnswerMsgAttachment.class, MsgViewHolderCustomAnswer.class);
        NimUIKit.registerMsgItemViewHolder(CustomTextMsgAttachment.class, MsgViewHolderCustomTextMsg.class);
        NimUIKit.registerMsgItemViewHolder(DealAddGroupAttachment.class, MsgViewHolderDealAddGroup.class);
        NimUIKit.registerMsgItemViewHolder(DeleteTipAttachment.class, MsgViewHolderDeleteMsg.class);
        NimUIKit.registerMsgItemViewHolder(GoodAttachment.class, MsgViewHolderGood.class);
        NimUIKit.registerMsgItemViewHolder(AddGroupAttachment.class, MsgViewHolderInviteToGroup.class);
        NimUIKit.registerMsgItemViewHolder(JTGoodAttachment.class, MsgViewHolderJTGood.class);
        NimUIKit.registerMsgItemViewHolder(NewerPrivateMsgAttachment.class, MsgViewHolderNewerReceipt.class);
        NimUIKit.registerMsgItemViewHolder(RemoteImgAttachment.class, MsgViewHolderRemoteImg.class);
        NimUIKit.registerMsgItemViewHolder(RemoteVideoAttachment.class, MsgViewHolderRemoteVideo.class);
        NimUIKit.registerMsgItemViewHolder(SearchGoodAttachment.class, MsgViewHolderSearchGood.class);
        NimUIKit.registerMsgItemViewHolder(SuperPromoterTaskAttachment.class, MsgViewHolderSuperPromoterTask.class);
        NimUIKit.registerMsgItemViewHolder(SuperPromoterTipAttachment.class, MsgViewHolderSuperPromoterTip.class);
        NimUIKit.registerMsgItemViewHolder(UrgeHomeworkAttachment.class, MsgViewHolderUrgeHomework.class);
        NimUIKit.registerMsgItemViewHolder(WelcomeNewerAttachment.class, MsgViewHolderWelcomNewer.class);
        NimUIKit.registerMsgItemViewHolder(ChoiceGoodsAttachment.class, MsgViewHolderChoiceGood.class);
        NimUIKit.registerMsgItemViewHolder(CommitHomeworkAttachment.class, MsgViewHolderHomework.class);
        NimUIKit.registerMsgItemViewHolder(CorrectHomeworkResultAttachment.class, MsgViewHolderCorrectHomework.class);
    }

    /**
     * 埋点：每批事件以 json 上报到日志服务
     */
    private void initTracker() {
        ReportConfig.init(this, new ReportCallback() {
            @Override
            public void onReport(JSONObject eventsJson) {
                try {
                    RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), eventsJson.toJSONString());
                    ResponseBody result = ApiClient.getInstance().apiService.reportEvent(body).execute().body();
                    if (result != null) {
                        result.close();
                    }
                } catch (Exception e) {
                }
            }
        });
    }
}

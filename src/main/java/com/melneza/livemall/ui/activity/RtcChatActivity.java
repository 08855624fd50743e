/*
 * Runs one side of a one-to-one audio or video call. It reads the call parameters from the
 * launching Intent, asks for microphone, camera and storage permissions, then configures the RTC
 * engine and shows either the caller's outgoing screen or the callee's incoming screen. The caller
 * invites through LiveMallApi and arms a 60-second timeout, while the callee rings until it
 * answers through acceptRtcCall, whose response supplies the auth data for joinChannel. ResultData
 * events arriving on EventBus and the engine's callbacks drive the rest: a successful join
 * switches to the connected layout and starts the elapsed-time counter, and a refusal, hang-up,
 * cancel, busy signal or the remote user leaving finishes the activity. callState, rtcType and
 * rtcId are shared by all these paths, and onDestroy releases the engine, the timers and the
 * ringtone.
 */
package com.melneza.livemall.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alivc.rtc.AliRtcAuthInfo;
import com.alivc.rtc.AliRtcEngine;
import com.alivc.rtc.AliRtcEngineEventListener;
import com.alivc.rtc.AliRtcEngineNotify;
import com.alivc.rtc.AliRtcRemoteUserInfo;
import com.melneza.baseutils.ImageLoaderUtil;
import com.melneza.baseutils.LogUtils;
import com.melneza.baseutils.MediaPlayerHelper;
import com.melneza.baseutils.event.ResultData;
import com.melneza.livemall.R;
import com.melneza.livemall.account.UserAccount;
import com.melneza.livemall.adapter.DividerBaseAdapter;
import com.melneza.livemall.adapter.RtcChartUserAdapter;
import com.melneza.livemall.api.LiveMallApi;
import com.melneza.livemall.base.BaseActivity;
import com.melneza.livemall.entity.AVChatInfo;
import com.melneza.livemall.entity.RtcChartUserBean;
import com.melneza.livemall.share.EventTracker;
import com.melneza.retrofithttp.ApiClient;
import com.melneza.retrofithttp.net.NetDataCallback;
import com.lannevel.baseframe.present.BasePresent;
import com.lannevel.stat.boxtracker.util.CountdownUtils;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.entiy.AVChatParam;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.webrtc.sdk.SophonSurfaceView;

/**
 * Implements View.OnClickListener itself, so every control registered in setOnClickListeners
 * routes into the single onClick switch, which ignores taps until the engine exists.
 */
public class RtcChatActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra key: start writes the AVChatParam under it, and onCreate reads it back with
     * getSerializableExtra.
     */
    public static final String AV_CHAT_PARAM = "av_chat_param";

    /**
     * The order matters: onCreate checks the entries by index 0 to 2, and
     * onRequestPermissionsResult reads grantResults at the same three positions because the whole
     * array is always requested together.
     */
    private static final String[] REQUIRED_PERMISSIONS = new String[] {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /*----------------------- 音视频相关 ---------------------- #*/
    public static final String TAG = "RtcChatActivityTAG=====";
    /**
     * toUserId must be non-empty on the caller side or onCreate finishes at once; the callee shows
     * inviteNickName and inviteAvatar instead of these fields.
     */
    private String toUserId,toUserNickName, toUserAvatar;
    private int rtcType = AVChatParam.VIDEO;// 通话类型：0=视频通话，其他=语音通话
    /**
     * Holds one of the STATE_* values and is written only through setCallState; it stays 0 until
     * initRtcEngine runs, and the hang-up button reads it to choose between denying and closing
     * the call.
     */
    private int callState;// 通话状态
    /**
     * Starts as the id from the launch parameters; the caller replaces it with the id from the
     * invite response, and every accept, deny, close and cancel request is sent with it.
     */
    private String rtcId;
    private TextView tvUserName;
    private TextView tvCallState;
    private ImageView ivAvatar;
    private TextView tvMute;
    private TextView tvCancel;
    private TextView tvHangUp;
    private TextView tvCamera;
    private TextView tvSpeaker;
    private TextView tvAnswer;
    private TextView tvSwitchAudio;
    private LinearLayout llSwitchAudio;
    private TextView tvRemoteForeground;
    private TextView tvAudioForeground;//仅语音模式下的文案
    private TextView tvNetworkState;
    private View viewSpace;

    /**
     * Call states set by setCallState: outgoing 1 and 4 share one layout, incoming 3 and 6 differ
     * only in the answer icon and the switch-to-audio row, and connected 2 and 5 differ in the
     * avatar, the name and the camera button.
     */
    private final int STATE_OUTGOING_VIDEO = 1;
    private final int STATE_CONNECTED_VIDEO = 2;
    private final int STATE_INCOMING_VIDEO = 3;
    private final int STATE_OUTGOING_AUDIO = 4;
    private final int STATE_CONNECTED_AUDIO = 5;
    private final int STATE_INCOMING_AUDIO = 6;


    /**
     * Each icon gets its bounds in loadDrawable, because setCompoundDrawables draws a drawable at
     * its current bounds rather than its intrinsic size.
     */
    private Drawable answerVideoIcon, answerAudioIcon, cameraCloseIcon, cameraOpenIcon,
            muteCloseIcon, muteOpenIcon, speakerCloseIcon, speakerOpenIcon;
    private TextView tvLocalForeground, tvTime;
    private SophonSurfaceView sophonLocalView;  //本地View
    private SophonSurfaceView sophonRemoteView; //远端View
    private RelativeLayout localContainer, remoteContainer;
    private RelativeLayout spViewContainer; //SophonSurfaceView的容器
    /**
     * True places the local container in the small corner window and the remote container full
     * screen, as setLocalLarge assigns them; onClick only lets the small one be tapped to swap.
     */
    private boolean isLocalLarge = true;
    /**
     * Stays null until all permissions are granted and initRtcEngine runs, so onClick, the canvas
     * helpers and the layout helpers check it before use.
     */
    private AliRtcEngine rtcEngine = null;        //音视频SDK核心引擎类。SDK主要的方法都是通过该实例进行的

    /**
     * Read only on the callee side; the caller keeps the default true, which lets setCallState
     * test it together with videoLocalCameraOpen.
     */
    private boolean localCameraOn = true;     //被叫侧：对方传来的本地摄像头是否开启
    /**
     * Read only on the caller side; the callee keeps the default true.
     */
    private boolean videoLocalCameraOpen = true;     //本地发起通话时是否开启摄像头

    /**
     * Serves two roles in turn: the caller's 60-second no-answer timeout, then after a successful
     * join the per-second elapsed-time counter that replaces it.
     */
    private CountDownTimer callTimer = null;
    /**
     * Callee-only timer that replays the ringtone until stopRingtone cancels it.
     */
    private CountDownTimer ringtoneTimer = null;
    private long callStartTime;//开启摄像头的时间
    private long connectedSeconds; //通话时长
    private AVChatParam avChatParam;
    private AVChatInfo avChatInfo; //发起通话侧接口请求后返回的通话信息
    /**
     * Defaults to false, so a launch without parameters takes the callee path in initRtcEngine.
     */
    private boolean isCaller;//是否是发起者
    private StringBuffer logBuffer = new StringBuffer();
    /**
     * Prefix ids the user adapter passes back to chatUserListener to say whether a camera or a
     * screen surface was touched.
     */
    public static final int CAMERA = 1001;// camera
    public static final int SCREEN = 1002;




    /**
     * Receives user beans only when isSophonRenderEnabled returns true; its listener is
     * chatUserListener.
     */
    private RtcChartUserAdapter chatUserAdapter;

    /**
     * Media-info keys requested from the engine when a user surface is clicked in onSurfaceClick.
     */
    public static final String[] VIDEO_INFO_KEYS = {"Width", "Height", "FPS", "LossRate"};

    /**
     * @function 停止铃铛
     */
    private void stopRingtone() {
        // The timer is cancelled before the player is released, so no further tick starts a new
        // player after the release; any exception is swallowed so onDestroy and the join path
        // continue.
        try {
            if (ringtoneTimer != null) {
                ringtoneTimer.cancel();
                ringtoneTimer = null;
            }
            MediaPlayerHelper.release(ringtonePlayer);
        } catch (Exception e) {

        }
    }

    /**
     * The parameter object must be Serializable, since it travels as an Intent extra and onCreate
     * reads it with getSerializableExtra.
     */
    public static void start(Context context, AVChatParam avChatParam) {
        Intent intent = new Intent(context, RtcChatActivity.class);
        intent.putExtra(AV_CHAT_PARAM, avChatParam);
        context.startActivity(intent);
    }

    @Override
    public String getPageId() {
        return "p_rtc_chat";
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registers with EventBus before any early finish, so the unregister in onDestroy always
        // has a matching registration.
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_av_chat);
        // Posts a ResultData with code 109 to other subscribers as this screen opens.
        EventBus.getDefault().post(new ResultData(109));
        // With no parameter object, every field keeps its default: video type, callee role and
        // camera flags true.
        if (getIntent().getSerializableExtra(AV_CHAT_PARAM) != null) {
            avChatParam = (AVChatParam) getIntent().getSerializableExtra(AV_CHAT_PARAM);
        }
        if (avChatParam != null) {
            rtcId = avChatParam.getRtc_id();
            rtcType = avChatParam.getRtc_type();
            toUserId = avChatParam.getToUserId();
            toUserNickName = avChatParam.getToUserNickName();
            toUserAvatar = avChatParam.getToUserAvatarImage();
            isCaller = avChatParam.isCallFrom();
            if (!isCaller) { //被呼叫侧，初始使用对方端的开关状态
                //0=关闭，1=打开
                localCameraOn = 1 == avChatParam.getVideo_local_camera_open();
            }
            // The caller's own camera choice; it decides the outgoing state and whether
            // initRtcEngine starts the preview.
            if (isCaller) {
                videoLocalCameraOpen = avChatParam.isVideoLocalCameraOpen();
            }
            // Returns before any view is bound or the engine created; onDestroy still runs and
            // unregisters EventBus.
            if (isCaller && TextUtils.isEmpty(toUserId)) {
                ToastHelper.showToast(this,"未知接听者");
                finish();
                return;
            }
            // The inviting user's nickname and avatar fill the callee's header in
            // initViewReferences.
            if (avChatParam.getInvite_user() != null) {
                inviteNickName = avChatParam.getInvite_user().getNick_name();
                inviteAvatar = avChatParam.getInvite_user().getAvatar_image();
            }
        }

        // Views must be bound before initRtcEngine, because setCallState and the layout helpers
        // touch them.
        initViewReferences();
        setOnClickListeners();
        // The && chain stops at the first missing permission; that check requests all three at
        // once and initRtcEngine then waits for onRequestPermissionsResult.
        if (checkAndRequestPermission(REQUIRED_PERMISSIONS[0], 2)
                && checkAndRequestPermission(REQUIRED_PERMISSIONS[1], 2)
                && checkAndRequestPermission(REQUIRED_PERMISSIONS[2], 2)) {
            initRtcEngine();
        }
    }


    /**
     * Called on the main thread for each ResultData posted. Code 102 joins with avChatInfo, which
     * only the caller's invite response sets, so on the callee side joinChannel returns at once
     * and the callee joins through its own accept response instead.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ResultData resultEvent) {
        if (resultEvent == null) {
            return;
        }
        switch (resultEvent.code) {
            case 100://拒绝
                finish();
                ToastHelper.showToast(this, "对方已拒绝");
                break;
            case 101://挂断
                ToastHelper.showToast(this, "对方已挂断");
                finish();
                break;
            case 102://接听电话,加入房间
                joinChannel(avChatInfo);
                break;
            case 103://取消
                finish();
                ToastHelper.showToast(this, "对方已取消");
                break;
            case 107://通话占线
                finish();
                ToastHelper.showToast(this, "对方忙");
                break;
            default:
                break;
        }
    }

    /**
     * 检查动态权限申请
     */
    private boolean checkAndRequestPermission(String permission, int requestCode) {
        // Requests the full REQUIRED_PERMISSIONS array rather than only the missing entry, so one
        // system dialog covers every permission, and returns false so the caller waits for the
        // result callback.
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, REQUIRED_PERMISSIONS, requestCode);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Request code 2 matches the one used in onCreate; grantResults positions line up with
        // REQUIRED_PERMISSIONS. On success initRtcEngine is called, and its null check makes a
        // second call harmless.
        if (requestCode == 2) {
            boolean granted = true;
            // 请求被中断时结果数组可能为空
            if (grantResults.length < 3
                    || grantResults[0] != PackageManager.PERMISSION_GRANTED
                    || grantResults[1] != PackageManager.PERMISSION_GRANTED
                    || grantResults[2] != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
            // Any denied permission shows a toast naming all three and closes the screen; no
            // engine is created.
            if (!granted) {
                showToastOnUiThread("Need permissions " + Manifest.permission.RECORD_AUDIO
                        + "/" + Manifest.permission.CAMERA
                        + "/" + Manifest.permission.WRITE_EXTERNAL_STORAGE);
                finish();
                return;
            } else {
                initRtcEngine();
            }
        }
    }

    /**
     * 在UI线程显示Toast
     */
    private void showToastOnUiThread(final String message) {
        // Posts to the main thread so it can be called from any thread; the application context
        // keeps the toast showing after the activity finishes, as happens right after this in the
        // permission path.
        runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sets bounds from the drawable's minimum size so setCompoundDrawables, which uses the current
     * bounds, draws it at that size.
     */
    private Drawable loadDrawable(final int iconId) {
        Drawable iconDw = getResources().getDrawable(iconId);
        iconDw.setBounds(0, 0, iconDw.getMinimumWidth(), iconDw.getMinimumHeight());
        return iconDw;
    }

    private MediaPlayer ringtonePlayer;

    /**
     * Loads the button icons, binds every view, sets up the horizontal user list and fills the
     * header according to the call role.
     */
    private void initViewReferences() {
        answerVideoIcon = loadDrawable(R.drawable.icon_answer_video);
        answerAudioIcon = loadDrawable(R.drawable.icon_answer_audio);
        cameraCloseIcon = loadDrawable(R.drawable.icon_camera_close);
        cameraOpenIcon = loadDrawable(R.drawable.icon_camera_open);
        muteCloseIcon = loadDrawable(R.drawable.icon_mute_close);
        muteOpenIcon = loadDrawable(R.drawable.icon_mute_open);
        speakerCloseIcon = loadDrawable(R.drawable.icon_speaker_close);
        speakerOpenIcon = loadDrawable(R.drawable.icon_speaker_open);

        tvNetworkState = (TextView) findViewById(R.id.tv_network_state);
        viewSpace = findViewById(R.id.view_space);
        tvUserName = (TextView) findViewById(R.id.tv_user_name);
        tvCallState = (TextView) findViewById(R.id.tv_call_state);
        ivAvatar = (ImageView) findViewById(R.id.iv_avatar);
        tvRemoteForeground = (TextView) findViewById(R.id.tv_remote_foreground);
        tvAudioForeground = (TextView) findViewById(R.id.tv_audio_froeground);
        tvSwitchAudio = (TextView) findViewById(R.id.tv_switch_audio);
        llSwitchAudio = (LinearLayout) findViewById(R.id.ll_switch_audio);
        tvMute = (TextView) findViewById(R.id.tv_mute);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        tvHangUp = (TextView) findViewById(R.id.tv_hang_up);
        tvCamera = (TextView) findViewById(R.id.tv_camera);
        tvSpeaker = (TextView) findViewById(R.id.tv_speaker);
        tvAnswer = (TextView) findViewById(R.id.tv_answer);
        tvLocalForeground = (TextView) findViewById(R.id.tv_local_foreground);
        tvTime = (TextView) findViewById(R.id.tv_time);
        sophonLocalView = (SophonSurfaceView) findViewById(R.id.sf_local_view);
        sophonRemoteView = (SophonSurfaceView) findViewById(R.id.sf_remote_view);
        localContainer = (RelativeLayout) findViewById(R.id.rl_local_contanier);
        spViewContainer = (RelativeLayout) findViewById(R.id.rl_sp_view_contanier);
        remoteContainer = (RelativeLayout) findViewById(R.id.rl_remote_contanier);

        chatUserAdapter = new RtcChartUserAdapter();

        // Horizontal list with a transparent divider; change animations are disabled, so
        // updateUser on an existing item rebinds it in place without a cross-fade.
        RecyclerView userListView = (RecyclerView) findViewById(R.id.chart_content_userlist);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        userListView.setLayoutManager(layoutManager);
        userListView.addItemDecoration(new DividerBaseAdapter.DividerItemDecoration2(
                getResources().getDrawable(R.drawable.item_divider_transprent_4)));
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);
        userListView.setItemAnimator(itemAnimator);
        userListView.setAdapter(chatUserAdapter);
        chatUserAdapter.setListener(chatUserListener);




        // The caller shows the callee's name and avatar, the callee shows the inviter's.
        // Concatenating with "" turns a null avatar into the text "null" rather than passing null
        // to the loader.
        if (isCaller) {
            tvCallState.setText("正在等待对方接受邀请...");
            tvUserName.setText(toUserNickName);
            ImageLoaderUtil.loadImageTransformed(ivAvatar, "" + toUserAvatar, DensityUtil.dp2px(5.0F), R.drawable.feed_default_bg);
        } else {
            tvCallState.setText("对方邀请您...");
            tvUserName.setText(inviteNickName);
            ImageLoaderUtil.loadImageTransformed(ivAvatar, "" + inviteAvatar, DensityUtil.dp2px(5.0F), R.drawable.feed_default_bg);
        }
    }

    /**
     * Filled in onCreate only when the parameters carry an invite user; otherwise they stay null.
     */
    private String inviteNickName;
    private String inviteAvatar;
    /**
     * Every control routes into onClick; the two video containers are included so a tap can swap
     * the large and small windows.
     */
    private void setOnClickListeners() {
        tvSwitchAudio.setOnClickListener(this);
        tvMute.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        tvHangUp.setOnClickListener(this);
        tvCamera.setOnClickListener(this);
        tvSpeaker.setOnClickListener(this);
        tvAnswer.setOnClickListener(this);
        remoteContainer.setOnClickListener(this);
        localContainer.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Taps before initRtcEngine has run, such as while permissions are pending, are ignored.
        if (rtcEngine == null) {
            return;
        }
        switch (view.getId()) {
            // Only the container in the small window responds: with isLocalLarge true the local
            // view is small, and tapping it calls setLocalLarge(false) to bring it full screen.
            case R.id.rl_local_contanier: //切换大小屏
                if (!isLocalLarge) {
                    break;
                }
                setLocalLarge(false);
                break;
            case R.id.rl_remote_contanier: //切换大小屏
                if (isLocalLarge) {
                    break;
                }
                setLocalLarge(true);
                break;
            // Callee answer: the accept request returns the AVChatInfo needed to join. isDestroy
            // stops a late response from joining after the screen has closed.
            case R.id.tv_answer:
                ToastHelper.showToast(this,"正在接通");
                ApiClient.getInstance().create(LiveMallApi.class).acceptRtcCall(rtcId).enqueue(new NetDataCallback() {
                    @Override
                    protected void success(Object data) {
                        handleChatInfo((AVChatInfo) data);
                    }

                    protected void handleChatInfo(AVChatInfo avChatInfo) {
                        if (isDestroy(RtcChatActivity.this)) {
                            return;
                        }
                        joinChannel(avChatInfo);
                    }
                });
                break;
            // Callee answers a video call with voice only. rtcType is set first so
            // onJoinChannelResult picks the audio layout; the preview is stopped and camera
            // publishing turned off and pushed with publish() before accepting, so no video goes
            // out once joined.
            case R.id.tv_switch_audio:
                rtcType = AVChatParam.AUDIO;
                rtcEngine.stopPreview();
                rtcEngine.configLocalCameraPublish(false);
                rtcEngine.publish();
                ToastHelper.showToastL(this,"正在接通");
                ApiClient.getInstance().create(LiveMallApi.class).acceptRtcCall(rtcId).enqueue(new NetDataCallback() {
                    @Override
                    protected void success(Object data) {
                        handleChatInfo((AVChatInfo) data);
                    }

                    protected void handleChatInfo(AVChatInfo avChatInfo) {
                        if (isDestroy(RtcChatActivity.this)) {
                            return;
                        }
                        joinChannel(avChatInfo);
                    }
                });
                break;
            // muteCloseIcon marks the microphone as published and muteOpenIcon as muted, matching
            // the initial icon set in applyConnectedLayout; each toggle is applied with publish().
            case R.id.tv_mute://mute 是否开麦
                if (rtcEngine.isLocalAudioPublishEnabled()) {
                    tvMute.setCompoundDrawables(null, muteOpenIcon, null, null);
                    rtcEngine.configLocalAudioPublish(false);
                } else {
                    tvMute.setCompoundDrawables(null, muteCloseIcon, null, null);
                    rtcEngine.configLocalAudioPublish(true);
                }
                rtcEngine.publish();
                break;
            // Turning the camera off also stops the preview, covers the local view with a grey
            // "camera closed" label and reports the close with its duration; turning it on
            // reverses each step and restarts the duration clock in trackOpenVideo.
            case R.id.tv_camera:
                if (rtcEngine.isLocalCameraPublishEnabled()) {
                    tvCamera.setCompoundDrawables(null, cameraCloseIcon, null, null);
                    rtcEngine.configLocalCameraPublish(false);
                    rtcEngine.stopPreview();
                    tvLocalForeground.setText("摄像头已关闭");
                    tvLocalForeground.setBackgroundColor(getResources().getColor(R.color.color_7A7D8E));
                    trackCloseVideo();
                } else {
                    tvCamera.setCompoundDrawables(null, cameraOpenIcon, null, null);
                    rtcEngine.configLocalCameraPublish(true);
                    rtcEngine.startPreview();
                    tvLocalForeground.setText("");
                    tvLocalForeground.setBackgroundColor(getResources().getColor(R.color.transparent_));
                    trackOpenVideo();
                }
                rtcEngine.publish();
                break;
            // Flips the speakerphone and shows the matching icon; speakerOpenIcon marks it on, as
            // in applyOutgoingLayout.
            case R.id.tv_speaker://是否开扬声器
                if (rtcEngine.isSpeakerOn()) {
                    tvSpeaker.setCompoundDrawables(null, speakerCloseIcon, null, null);
                    rtcEngine.enableSpeakerphone(false);
                } else {
                    tvSpeaker.setCompoundDrawables(null, speakerOpenIcon, null, null);
                    rtcEngine.enableSpeakerphone(true);
                }
                rtcEngine.publish();
                break;
            // Shown only in the outgoing layout; sends cancel type 0, while the no-answer timeout
            // sends type 2.
            case R.id.tv_cancel://取消
                hangUpCall(0);
                break;
            case R.id.tv_hang_up://挂断
                ToastHelper.showToast(this,"正在挂断");
                // In the incoming states hanging up is sent as a deny, in the connected states as
                // a close. The outgoing states match neither branch, and there applyOutgoingLayout
                // hides this button.
                if (STATE_INCOMING_VIDEO == callState || STATE_INCOMING_AUDIO == callState) { //被呼叫侧的挂断是拒绝
                    ApiClient.getInstance().create(LiveMallApi.class).denyRtcCall(rtcId).enqueue(new NetDataCallback<Object>() {
                        @Override
                        protected void success(Object data) {
                            if (isDestroy(RtcChatActivity.this)) {
                                return;
                            }
                            RtcChatActivity.this.finish();
                        }
                    });
                } else if (STATE_CONNECTED_VIDEO == callState || STATE_CONNECTED_AUDIO == callState) {
                    ApiClient.getInstance().create(LiveMallApi.class).closeRtcCall(rtcId).enqueue(new NetDataCallback<Object>() {
                        @Override
                        protected void success(Object data) {
                            if (isDestroy(RtcChatActivity.this)) {
                                return;
                            }
                            // Reports the video close only if the camera is still on, so a camera
                            // already closed by the user is not reported twice.
                            if (rtcEngine != null && rtcEngine.isCameraOn()) {
                                trackCloseVideo();
                            }
                            RtcChatActivity.this.finish();
                        }
                    });
                }
                break;
        }
    }

    private void hangUpCall(int type) {
        // With no call id there is nothing to cancel on the server, so the screen just finishes;
        // otherwise it finishes once the cancel request succeeds.
        if (TextUtils.isEmpty(rtcId)) {
            finish();
            return;
        }
        ToastHelper.showToast(this,"正在取消");
        ApiClient.getInstance().create(LiveMallApi.class).cancelRtcCall(rtcId, type).enqueue(new NetDataCallback<Object>() {
            @Override
            protected void success(Object data) {
                if (isDestroy(RtcChatActivity.this)) {
                    return;
                }
                RtcChatActivity.this.finish();
            }
        });

    }



    /**
     * 初始化RtcEngine
     */
    private void initRtcEngine() {
        // The compatible mode is set before the engine instance is obtained.
        AliRtcEngine.setH5CompatibleMode(0);
        // The null check lets this run only once, even though both onCreate and
        // onRequestPermissionsResult call it.
        if (rtcEngine == null) {
            rtcEngine = AliRtcEngine.getInstance(getApplicationContext());
            rtcEngine.setRtcEngineEventListener(engineEventListener);
            rtcEngine.setRtcEngineNotify(engineNotify);
            // Local setup by role: a caller with the camera on publishes it, turns the
            // speakerphone on and starts the preview; a callee with the remote-supplied flag on
            // publishes and previews but keeps the speakerphone off; with the camera off, only the
            // canvas is bound. Voice calls publish no camera and bind no canvas.
            if (rtcType == AVChatParam.VIDEO) {//视频通话
                if (isCaller) {   //本地是主叫侧
                    if (videoLocalCameraOpen) {
                        rtcEngine.configLocalCameraPublish(true);
                        rtcEngine.enableSpeakerphone(true);
                        setupLocalCanvas();
                        startLocalPreview();
                    } else {
                        rtcEngine.configLocalCameraPublish(false);
                        rtcEngine.enableSpeakerphone(false);
                        setupLocalCanvas();
                    }
                } else { //本地是被叫侧
                    if (localCameraOn) {
                        rtcEngine.configLocalCameraPublish(true);
                        rtcEngine.enableSpeakerphone(false);
                        setupLocalCanvas();
                        startLocalPreview();
                    } else {
                        rtcEngine.configLocalCameraPublish(false);
                        rtcEngine.enableSpeakerphone(false);
                        setupLocalCanvas();
                    }
                }

            } else {//语音通话
                rtcEngine.configLocalCameraPublish(false);
                rtcEngine.enableSpeakerphone(false);
            }
            if (isCaller) {
                // Example: a video call whose caller turned the camera off gets
                // STATE_OUTGOING_AUDIO and the voice-only label, the same as a voice call.
                if (rtcType == AVChatParam.VIDEO && videoLocalCameraOpen) {
                    setCallState(STATE_OUTGOING_VIDEO);
                    tvAudioForeground.setVisibility(View.GONE);
                } else {
                    setCallState(STATE_OUTGOING_AUDIO);
                    tvAudioForeground.setVisibility(View.VISIBLE);
                }
                if(avChatParam == null)return;
                ToastHelper.showToastL(this,"拨打中");
                // Sends the raw camera flag from the parameters along with the call type. The
                // response is kept as avChatInfo for the later join on event 102, and its id
                // replaces rtcId so cancel and hang-up address this call.
                ApiClient.getInstance().create(LiveMallApi.class).inviteRtcCall(toUserId, rtcType,avChatParam.getVideo_local_camera_open()).enqueue(new NetDataCallback() {
                    @Override
                    protected void success(Object data) {
                        handleChatInfo((AVChatInfo) data);
                    }
                    protected void handleChatInfo(AVChatInfo avChatInfo) {
                        if (isDestroy(RtcChatActivity.this)) {
                            return;
                        }
                        RtcChatActivity.this.avChatInfo = avChatInfo;
                        if (RtcChatActivity.this.avChatInfo != null) {
                            rtcId = "" + RtcChatActivity.this.avChatInfo.getRtc_id();
                        }
                    }
                    @Override
                    protected void fail(int code, String message) {
                        // Error code 17001 skips the default failure handling in NetDataCallback;
                        // every failure, including that one, closes the screen.
                        if (17001 != code) {
                            super.fail(code, message);
                        }
                        RtcChatActivity.this.finish();
                    }
                });

                if (callTimer != null) {//设置1分钟，超过不接挂断
                    callTimer.cancel();
                    callTimer = null;
                }
                // 1 * 60 * 1000 = 60000 ms with a 1000 ms tick that does nothing; only onFinish
                // acts, cancelling with type 2 unless onJoinChannelResult has replaced this timer
                // first.
                callTimer = new CountDownTimer(1 * 60 * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        if (isDestroy(RtcChatActivity.this)) {
                            return;
                        }
                        ToastHelper.showToast(RtcChatActivity.this, "超时未接听，取消通话");
                        hangUpCall(2);
                    }
                };
                callTimer.start();
            } else {
                // A video call whose caller kept the camera off is presented to the callee as a
                // voice call, with a note that only audio will open.
                if (rtcType == AVChatParam.VIDEO && localCameraOn) {
                    setCallState(STATE_INCOMING_VIDEO);
                    tvAudioForeground.setVisibility(View.GONE);
                } else {
                    setCallState(STATE_INCOMING_AUDIO);
                    tvAudioForeground.setVisibility(View.VISIBLE);
                    if (rtcType == AVChatParam.VIDEO) {
                        tvAudioForeground.setText("您只会开启语音，不会开启摄像头\n请放心接听");
                    }
                }
                startRingtone();
            }
        }
    }

    /*接听侧，开启铃铛*/
    private void startRingtone() {
        if (ringtoneTimer != null) {
            ringtoneTimer.cancel();
            ringtoneTimer = null;
        }
        // Integer.MAX_VALUE ms is about 24.8 days, so the timer runs until cancelled; every 8000
        // ms tick plays the ringtone again and keeps the newest player in ringtonePlayer, which
        // stopRingtone releases.
        ringtoneTimer = new CountDownTimer(Integer.MAX_VALUE, 8000) {
            @Override
            public void onTick(long millisUntilFinished) {
                ringtonePlayer = MediaPlayerHelper.play(RtcChatActivity.this, R.raw.avcalling);
            }

            @Override
            public void onFinish() {
            }
        };
        ringtoneTimer.start();
    }

    /**
     * 开启本地预览
     */
    private void startLocalPreview() {
        if (rtcEngine == null) {
            return;
        }
        try {
            // Any exception is caught and printed, so a failed preview does not abort the rest of
            // initRtcEngine.
            rtcEngine.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 配置本地视频渲染视图
     */
    private void setupLocalCanvas() {
        // Z-order on top keeps the local surface drawn above the remote surface when it sits in
        // the small corner window; the canvas is bound only if the engine exists.
        sophonLocalView.setZOrderOnTop(true);
        sophonLocalView.setZOrderMediaOverlay(true);
        AliRtcEngine.AliVideoCanvas canvas = new AliRtcEngine.AliVideoCanvas();
        canvas.view = sophonLocalView;
        canvas.renderMode = AliRtcEngine.AliRtcRenderMode.AliRtcRenderModeAuto;
        if (rtcEngine != null) {
            rtcEngine.setLocalViewConfig(canvas, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera);
        }
    }

    /**
     * 加入频道
     * @param avChatInfo 通话信息
     */
    private void joinChannel(AVChatInfo avChatInfo) {
        // A null info returns without joining, which is what happens on the callee side for event
        // 102.
        if (avChatInfo == null) {
            return;
        }
        try {
            if (rtcEngine == null) {
                return;
            }
            AliRtcAuthInfo authInfo = buildAuthInfo(avChatInfo);
            // Automatic publish and subscribe are enabled before joining, so the local tracks as
            // configured in initRtcEngine go out and remote tracks are received without further
            // calls; the display name is the account's nickname.
            rtcEngine.setAutoPublishSubscribe(true, true);
            rtcEngine.joinChannel(authInfo, UserAccount.getInstance().getUser().getNick_name());
        } catch (Throwable e) {
            ToastHelper.showToast(this, "通话出错");
            ApiClient.getInstance().create(LiveMallApi.class).closeRtcCall(rtcId).enqueue(new NetDataCallback<Object>() {
                @Override
                protected void success(Object data) {
                    if (isDestroy(RtcChatActivity.this)) {
                        return;
                    }
                    if (rtcEngine != null && rtcEngine.isCameraOn()) {
                        trackCloseVideo();
                    }
                    RtcChatActivity.this.finish();
                }
            });
        }
    }

    /**
     * 配置鉴权信息
     */
    private AliRtcAuthInfo buildAuthInfo(AVChatInfo avChatInfo) {
        // Every field comes from the server's AVChatInfo except the user id, which is taken from
        // the logged-in account; the channel id becomes the conference id.
        AliRtcAuthInfo authInfo = new AliRtcAuthInfo();
        authInfo.setAppid(avChatInfo.getApp_id());
        authInfo.setNonce(avChatInfo.getNonce());
        authInfo.setConferenceId(avChatInfo.getChannel_id());
        authInfo.setUserId(UserAccount.getInstance().getUser().getUser_id());
        authInfo.setTimestamp(avChatInfo.getTimestamp());
        authInfo.setToken(avChatInfo.getToken());
        authInfo.setGslb(new String[]{"https://rgslb.rtc.aliyuncs.com"});
        return authInfo;
    }

    /**
     * 远端用户上线
     */
    private void onRemoteUserOnline(final String uid) {
        // Runs on the main thread because it touches the adapter. With isSophonRenderEnabled
        // returning false, nothing is added here; the remote picture is bound later in
        // updateRemoteDisplay.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (rtcEngine == null) {
                    return;
                }

                if (isSophonRenderEnabled()) {
                    final AliRtcRemoteUserInfo remoteUserInfo = rtcEngine.getUserInfo(uid);
                    if (remoteUserInfo != null) {
                        RtcChartUserBean bean = buildUserBean(remoteUserInfo);
                        chatUserAdapter.updateUser(bean, true);
                    }
                }
            }
        });
    }

    /**
     * 远端用户下线
     */
    private void onRemoteUserOffline(String uid) {
        // In this one-to-one call, any remote user leaving removes their entry and ends the call
        // screen.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                chatUserAdapter.removeUser(uid, true);
                finish();
            }
        });
    }

    //远端用户发布信息变化时回调此方法，更新远端画面
    private void updateRemoteDisplay(final String uid, final AliRtcEngine.AliRtcAudioTrack audioTrack, final AliRtcEngine.AliRtcVideoTrack videoTrack) {
        // Runs on the main thread. Example: a camera track takes the user's camera canvas,
        // prepareRemoteCanvas binds it to sophonRemoteView if it has no view yet, and the engine
        // renders it there. AliRtcVideoTrackNo only shows the remote cover label, and a track
        // value outside the four handled returns before any adapter update.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (rtcEngine == null) {
                    return;
                }
                if (tvRemoteForeground == null || tvLocalForeground == null) {
                    return;
                }

                final AliRtcRemoteUserInfo remoteUserInfo = rtcEngine.getUserInfo(uid);
                if (remoteUserInfo == null) {
                    LogUtils.logError(TAG, "updateRemoteDisplay remoteUserInfo = null, uid = " + uid);
                    return;
                }

                AliRtcEngine.AliVideoCanvas cameraCanvas = remoteUserInfo.getCameraCanvas();
                AliRtcEngine.AliVideoCanvas screenCanvas = remoteUserInfo.getScreenCanvas();
                AliRtcEngine.AliVideoCanvas remoteCameraCanvas = null;
                AliRtcEngine.AliVideoCanvas remoteScreenCanvas = null;
                if (videoTrack == AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackNo) {
                    tvRemoteForeground.setVisibility(View.VISIBLE);
                } else {
                    tvRemoteForeground.setVisibility(View.GONE);
                    if (videoTrack == AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera) {
                        remoteCameraCanvas = prepareRemoteCanvas(cameraCanvas);
                        rtcEngine.setRemoteViewConfig(remoteCameraCanvas, uid, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera);
                    } else if (videoTrack == AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackScreen) {
                        remoteScreenCanvas = prepareRemoteCanvas(screenCanvas);
                        rtcEngine.setRemoteViewConfig(remoteScreenCanvas, uid, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackScreen);
                    } else if (videoTrack == AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackBoth) {
                        remoteCameraCanvas = prepareRemoteCanvas(cameraCanvas);
                        rtcEngine.setRemoteViewConfig(remoteCameraCanvas, uid, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera);
                        remoteScreenCanvas = prepareRemoteCanvas(screenCanvas);
                        rtcEngine.setRemoteViewConfig(remoteScreenCanvas, uid, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackScreen);
                    } else {
                        return;
                    }
                }
                if (isSophonRenderEnabled()) {
                    RtcChartUserBean bean = buildUserBean(remoteUserInfo, remoteCameraCanvas, remoteScreenCanvas);
                    chatUserAdapter.updateUser(bean, true);
                }
            }
        });
    }

    /**
     * Takes the adapter's bean for this user id, overwrites id and name and clears both mirror
     * flags; used only by onRemoteUserOnline.
     */
    private RtcChartUserBean buildUserBean(AliRtcRemoteUserInfo remoteUserInfo) {
        String userId = remoteUserInfo.getUserID();
        RtcChartUserBean bean = chatUserAdapter.getUser(userId);
        bean.mUserId = userId;
        bean.mUserName = remoteUserInfo.getDisplayName();
        bean.mIsCameraFlip = false;
        bean.mIsScreenFlip = false;
        return bean;
    }

    /**
     * Returns false, so the adapter updates are skipped and prepareRemoteCanvas uses the shared
     * sophonRemoteView instead of creating a surface per user.
     */
    private boolean isSophonRenderEnabled() {
        return false;
    }

    /**
     * A canvas that already carries a view is returned unchanged; otherwise a new auto-render
     * canvas is created and bound to the shared remote surface, which is raised to the top
     * z-order.
     */
    private AliRtcEngine.AliVideoCanvas prepareRemoteCanvas(AliRtcEngine.AliVideoCanvas aliVideoCanvas) {
        if (aliVideoCanvas == null || aliVideoCanvas.view == null) {
            aliVideoCanvas = new AliRtcEngine.AliVideoCanvas();
            if (isSophonRenderEnabled()) {
                SophonSurfaceView remoteSurface = new SophonSurfaceView(this);
                remoteSurface.setZOrderOnTop(true);
                remoteSurface.setZOrderMediaOverlay(true);
                aliVideoCanvas.view = remoteSurface;
            } else {
                sophonRemoteView.setZOrderOnTop(true);
                sophonRemoteView.setZOrderMediaOverlay(true);
                aliVideoCanvas.view = sophonRemoteView;
            }
            aliVideoCanvas.renderMode = AliRtcEngine.AliRtcRenderMode.AliRtcRenderModeAuto;
        }
        return aliVideoCanvas;
    }

    /**
     * Like the single-argument version, but also copies the surfaces and sets each mirror flag
     * only when that canvas's mirror mode is AliRtcRenderMirrorModeAllEnabled, the value
     * onFlipChanged writes for checked.
     */
    private RtcChartUserBean buildUserBean(AliRtcRemoteUserInfo remoteUserInfo, AliRtcEngine.AliVideoCanvas cameraCanvas, AliRtcEngine.AliVideoCanvas screenCanvas) {
        String userId = remoteUserInfo.getUserID();
        RtcChartUserBean bean = chatUserAdapter.getUser(userId);
        bean.mUserId = remoteUserInfo.getUserID();
        bean.mUserName = remoteUserInfo.getDisplayName();
        bean.mCameraSurface = cameraCanvas != null ? cameraCanvas.view : null;
        bean.mIsCameraFlip = cameraCanvas != null && cameraCanvas.mirrorMode == AliRtcEngine.AliRtcRenderMirrorMode.AliRtcRenderMirrorModeAllEnabled;
        bean.mScreenSurface = screenCanvas != null ? screenCanvas.view : null;
        bean.mIsScreenFlip = screenCanvas != null && screenCanvas.mirrorMode == AliRtcEngine.AliRtcRenderMirrorMode.AliRtcRenderMirrorModeAllEnabled;
        return bean;
    }

    /**
     * 来自sdk错误回调，错误有些是不可恢复
     */
    private void handleEngineError(int error) {
        // 仅对这两个错误码弹窗
        if (error == 16908812 || error == 33620229) {
            // showErrorDialog posts to the main thread itself, so this can be called straight from
            // the engine's error callback.
            showErrorDialog(error);
        }
    }

    /**
     * 显示error弹窗
     */
    private void showErrorDialog(int error) {
        // The dialog's confirm button dismisses it and finishes the activity, and onDestroy then
        // releases the engine.
        runOnUiThread(() -> new AlertDialog.Builder(RtcChatActivity.this)
                .setTitle("ErrorCode : " + error)
                .setMessage("发生错误，请退出房间")
                .setPositiveButton("确定", (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                    finish();
                }).create().show());
    }



    @Override
    protected void onDestroy() {
        // EventBus is unregistered first so no call event arrives during teardown; then the engine
        // is destroyed, the active timer cancelled and the ringtone stopped.
        EventBus.getDefault().unregister(this);
        if (rtcEngine != null) {
            rtcEngine.destroy();
        }
        if (callTimer != null) {
            callTimer.cancel();
            callTimer = null;
        }
        stopRingtone();
        super.onDestroy();
    }

    /**
     * The empty body disables the back key; the screen closes only through cancel, hang-up, call
     * events, errors or the remote user leaving.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * 开启视频
     */
    private void trackOpenVideo() {
        // Restarts the clock that trackCloseVideo measures from. The caller reports itself as
        // sender and toUserId as receiver; the callee sends an empty sender and its own id as
        // receiver.
        callStartTime = System.currentTimeMillis();
        if (isCaller) {
            EventTracker.trackOpenVideoClick(this, UserAccount.getInstance().getUser().getUser_id(), toUserId, rtcId);
        } else {
            EventTracker.trackOpenVideoClick(this, "", UserAccount.getInstance().getUser().getUser_id(), rtcId);
        }
    }

    /**
     * 关闭视频
     */
    private void trackCloseVideo() {
        // Whole seconds since the last trackOpenVideo, truncated: opening at 10000 ms and closing
        // at 75500 ms gives 65500 / 1000 = 65, sent as the string "65".
        long duration = (System.currentTimeMillis() - callStartTime) / 1000;
        if (isCaller) {
            EventTracker.trackCloseVideoClick(this, UserAccount.getInstance().getUser().getUser_id(), toUserId, rtcId, "" + duration);
        } else {
            EventTracker.trackCloseVideoClick(this, "", UserAccount.getInstance().getUser().getUser_id(), rtcId, "" + duration);
        }
    }




    @Override
    protected void initViews() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected BasePresent createPresent() {
        return null;
    }

    /**
     * Returns 0 while onCreate sets the layout itself with setContentView.
     */
    @Override
    protected int getContentViewXmlId() {
        return 0;
    }

    @Override
    protected boolean shouldPostEvent110() {
        return false;
    }

    @Override
    protected boolean shouldPostEvent104() {
        return false;
    }

    @Override
    protected boolean shouldPostEvent78() {
        return false;
    }

    @Override
    protected boolean shouldPostEvent77() {
        return false;
    }

    @Override
    protected boolean shouldPostEvent86() {
        return false;
    }

    /**
     * Receives the user adapter's callbacks, with prefixId CAMERA or SCREEN saying which of a
     * user's surfaces was acted on.
     */
    private RtcChartUserAdapter.UserActionListener chatUserListener = new RtcChartUserAdapter.UserActionListener() {
        @Override
        public void onFlipChanged(String userId, int prefixId, boolean checked) {
            // Checked sets full mirroring and unchecked turns it off, and the canvas is handed
            // back to the engine so the change takes effect; an unknown user or a missing canvas
            // leaves everything unchanged.
            AliRtcRemoteUserInfo remoteUserInfo = rtcEngine.getUserInfo(userId);
            switch (prefixId) {
                case CAMERA:
                    if (remoteUserInfo != null) {
                        AliRtcEngine.AliVideoCanvas cameraCanvas = remoteUserInfo.getCameraCanvas();
                        if (cameraCanvas != null) {
                            cameraCanvas.mirrorMode = (checked ? AliRtcEngine.AliRtcRenderMirrorMode.AliRtcRenderMirrorModeAllEnabled
                                    : AliRtcEngine.AliRtcRenderMirrorMode.AliRtcRenderMirrorModeAllDisable);
                            rtcEngine.setRemoteViewConfig(cameraCanvas, userId, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera);
                        }
                    }
                    break;
                case SCREEN:
                    if (remoteUserInfo != null) {
                        AliRtcEngine.AliVideoCanvas screenCanvas = remoteUserInfo.getScreenCanvas();
                        if (screenCanvas != null) {
                            screenCanvas.mirrorMode = (checked ? AliRtcEngine.AliRtcRenderMirrorMode.AliRtcRenderMirrorModeAllEnabled
                                    : AliRtcEngine.AliRtcRenderMirrorMode.AliRtcRenderMirrorModeAllDisable);
                            rtcEngine.setRemoteViewConfig(screenCanvas, userId, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackScreen);
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onSurfaceClick(String userId, int prefixId) {
            // An unknown prefix keeps AliRtcVideoTrackNo; the engine's media info for the chosen
            // track and VIDEO_INFO_KEYS is shown as a short toast.
            AliRtcEngine.AliRtcVideoTrack track = AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackNo;
            switch (prefixId) {
                case CAMERA:
                    track = AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera;
                    break;
                case SCREEN:
                    track = AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackScreen;
                    break;
                default:
                    break;
            }
            if (rtcEngine != null) {

                String log = rtcEngine.getMediaInfoWithUserId(userId, track, VIDEO_INFO_KEYS);

                Toast.makeText(RtcChatActivity.this, log, Toast.LENGTH_SHORT).show();
            }
        }

    };


    //-----------------------------------------
    //音视频SDK相关回调，这些回调事件都来自于RTC的SDK
    //-----------------------------------------

    /**
     * SDK Engine事件回调
     */
    private AliRtcEngineEventListener engineEventListener = new AliRtcEngineEventListener() {

        @Override
        public void onNetworkQualityChanged(String userId, AliRtcEngine.AliRtcNetworkQuality quality, AliRtcEngine.AliRtcNetworkQuality qualityRx) {
            // Uses the receive-side quality: excellent or good clears the label, each worse level
            // shows its own warning, and the update runs on the main thread because it touches a
            // view.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    switch(qualityRx){
                        case Network_Excellent:
                        case Network_Good:
                            tvNetworkState.setText("");
                            break;
                        case Network_Poor:
                            tvNetworkState.setText("当前网络较差");
                            break;
                        case Network_Bad:
                            tvNetworkState.setText("当前网络差");
                            break;
                        case Network_VeryBad:
                            tvNetworkState.setText("当前网络极差");
                            break;
                        case Network_Disconnected:
                            tvNetworkState.setText("网络中断");
                            break;
                        case Network_Unknow:
                            tvNetworkState.setText("网络出现问题");
                            break;
                        default:
                            break;
                    }
                }
            });
        }

        /**
         * 加入频道回调
         *
         * 只有接收到加入成功事件回调时，才可以进行画面的配置逻辑
         * @param result 0为成功，其他为错误码
         */
        @Override
        public void onJoinChannelResult(int result) {
            // Runs on the main thread; a non-zero result only shows a toast with the code and
            // leaves the screen in its current state.
            runOnUiThread(() -> {
                if (result == 0) {
                    if (rtcEngine == null) {
                        return;
                    }
                    //接通计时
                    if (callTimer != null) {
                        callTimer.cancel();
                        callTimer = null;
                    }
                    // Counts up rather than down: the Integer.MAX_VALUE ms length keeps it
                    // running, and every 1000 ms tick adds one to connectedSeconds and shows it
                    // formatted in tvTime.
                    callTimer = new CountDownTimer(Integer.MAX_VALUE, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            if (isDestroy(RtcChatActivity.this)) {
                                return;
                            }
                            try {
                                connectedSeconds++;

                                tvTime.setText(CountdownUtils.formatElapsed(connectedSeconds));
                            } catch (Exception e) {
                                // A failure while updating the label stops the counter instead of
                                // repeating the error every second.
                                if (callTimer != null) {
                                    callTimer.cancel();
                                    callTimer = null;
                                }
                            }
                        }

                        @Override
                        public void onFinish() {
                        }
                    };
                    callTimer.start();
                    // Stops the callee's ringing once connected.
                    stopRingtone();
                    // rtcType decides the connected layout, so a callee who answered with voice
                    // only gets the audio state here.
                    if (rtcType == AVChatParam.VIDEO) { //本地视频通话
                        tvAudioForeground.setVisibility(View.GONE);
                        setCallState(STATE_CONNECTED_VIDEO);//设置通话状态
                    } else {
                        tvAudioForeground.setVisibility(View.VISIBLE);
                        setCallState(STATE_CONNECTED_AUDIO);
                    }
                    // Puts the local view in the small corner window and the remote view full
                    // screen.
                    setLocalLarge(true);
                    if (rtcType == AVChatParam.VIDEO) {//语音通话不处理本地摄像头画面
                        // Shows the grey "camera closed" cover over the local view when the camera
                        // is off, and starts the video-duration clock only when it is on.
                        if (rtcEngine.isCameraOn()) {
                            tvLocalForeground.setText("");
                            tvLocalForeground.setBackgroundColor(getResources().getColor(R.color.transparent_));
                        } else {
                            tvLocalForeground.setText("摄像头已关闭");
                            tvLocalForeground.setBackgroundColor(getResources().getColor(R.color.color_7A7D8E));
                        }
                        if (rtcEngine.isCameraOn()) {
                            trackOpenVideo();
                        }
                    }
                    // Clears the voice-only note set on the incoming screen.
                    tvAudioForeground.setText("");
                } else {
                    showToastOnUiThread("接通失败 错误码: " + result);
                }
            });
        }

        /**
         * SDK发生错误时会回调此接口
         */
        @Override
        public void onOccurError(int error) {
            // Engine errors go through handleEngineError, which shows a dialog only for its listed
            // codes.
            handleEngineError(error);
        }

    };

    // -----------------------------------------
    // 用户相关加入/离开房间以及音视频流变化等回调
    // -----------------------------------------
    private AliRtcEngineNotify engineNotify = new AliRtcEngineNotify() {
        /**
         * @brief 远端用户上线通知
         * @param uid 上线用户ID
         */
        @Override
        public void onRemoteUserOnLineNotify(String uid) {
            // Each notification is logged with TAG and handed to the matching helper, which moves
            // its work to the main thread.
            LogUtils.logDebugWithTag(TAG, "onRemoteUserOnLineNotify: " + uid);
            onRemoteUserOnline(uid);
        }

        /**
         * @brief 远端用户下线通知
         * @param uid 下线用户ID
         */
        @Override
        public void onRemoteUserOffLineNotify(String uid) {
            LogUtils.logDebugWithTag(TAG, "onRemoteUserOffLineNotify: " + uid);
            onRemoteUserOffline(uid);
        }

        /**
         * @brief 远端用户数据到达通知
         * @param uid 用户ID
         * @param audioTrack 音频track信息
         * @param videoTrack 视频track信息
         */
        @Override
        public void onRemoteTrackAvailableNotify(String uid, AliRtcEngine.AliRtcAudioTrack audioTrack, AliRtcEngine.AliRtcVideoTrack videoTrack) {
            LogUtils.logDebugWithTag(TAG, "onRemoteTrackAvailableNotify: " + uid);
            updateRemoteDisplay(uid, audioTrack, videoTrack);
        }

    };

    /**
     * @function 设置通话状态，并切换对应的按钮布局
     * */
    private void setCallState(int callState) {
        // Example for STATE_CONNECTED_VIDEO: a caller who started with the camera on has
        // videoLocalCameraOpen true and keeps the default localCameraOn true, so the camera button
        // shows with cameraOpenIcon; a callee whose inviter had the camera off has localCameraOn
        // false, so the button is hidden.
        this.callState = callState;
        switch (callState) {
            case STATE_OUTGOING_VIDEO:
            case STATE_OUTGOING_AUDIO:
                applyOutgoingLayout();
                break;

            case STATE_INCOMING_VIDEO:
                applyIncomingLayout();
                tvAnswer.setCompoundDrawables(null, answerVideoIcon, null, null);
                llSwitchAudio.setVisibility(View.VISIBLE);
                break;
            case STATE_INCOMING_AUDIO:
                applyIncomingLayout();
                tvAnswer.setCompoundDrawables(null, answerAudioIcon, null, null);
                llSwitchAudio.setVisibility(View.GONE);
                break;
            case STATE_CONNECTED_VIDEO:
                applyConnectedLayout();
                ivAvatar.setVisibility(View.GONE);
                tvUserName.setVisibility(View.GONE);
                if (localCameraOn && videoLocalCameraOpen) {
                    tvCamera.setVisibility(View.VISIBLE);
                    tvCamera.setCompoundDrawables(null, cameraOpenIcon, null, null);
                } else {
                    tvCamera.setVisibility(View.GONE);
                }
                break;
            case STATE_CONNECTED_AUDIO:
                applyConnectedLayout();
                ivAvatar.setVisibility(View.VISIBLE);
                tvUserName.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * @function 被呼叫侧布局，展示接听和拒绝
     * */
    private void applyIncomingLayout() {
        // Shows only answer and hang-up; in these states onClick sends hang-up as a deny.
        tvMute.setVisibility(View.GONE);
        tvCancel.setVisibility(View.GONE);
        tvHangUp.setVisibility(View.VISIBLE);
        tvCamera.setVisibility(View.GONE);
        tvSpeaker.setVisibility(View.GONE);
        tvAnswer.setVisibility(View.VISIBLE);
        viewSpace.setVisibility(View.VISIBLE);
    }

    /**
     * @function 呼叫方布局，展示取消按钮
     * */
    private void applyOutgoingLayout() {
        // Shows cancel and speaker; the speaker icon mirrors the engine's current state, falling
        // back to the closed icon when there is no engine.
        tvMute.setVisibility(View.GONE);
        tvCancel.setVisibility(View.VISIBLE);
        tvHangUp.setVisibility(View.GONE);
        tvCamera.setVisibility(View.GONE);
        tvSpeaker.setVisibility(View.VISIBLE);
        tvAnswer.setVisibility(View.GONE);
        viewSpace.setVisibility(View.VISIBLE);
        //初始化扬声器的样式
        if (rtcEngine != null) {
            if (rtcEngine.isSpeakerOn()) {
                tvSpeaker.setCompoundDrawables(null, speakerOpenIcon, null, null);
            } else {
                tvSpeaker.setCompoundDrawables(null, speakerCloseIcon, null, null);
            }
        } else {
            tvSpeaker.setCompoundDrawables(null, speakerCloseIcon, null, null);
        }
        llSwitchAudio.setVisibility(View.GONE);
    }

    /**
     * @function 通话接通布局
     * */
    private void applyConnectedLayout() {
        // Shows mute, hang-up and speaker; the mute icon starts as muteCloseIcon, which onClick
        // treats as the microphone being published, and the call-state text is hidden.
        tvMute.setVisibility(View.VISIBLE);
        tvCancel.setVisibility(View.GONE);
        tvHangUp.setVisibility(View.VISIBLE);
        tvSpeaker.setVisibility(View.VISIBLE);
        tvAnswer.setVisibility(View.GONE);
        viewSpace.setVisibility(View.GONE);
        //初始化图标的样式
        tvMute.setCompoundDrawables(null, muteCloseIcon, null, null);
        if (rtcEngine != null) {
            if (rtcEngine.isSpeakerOn()) {
                tvSpeaker.setCompoundDrawables(null, speakerOpenIcon, null, null);
            } else {
                tvSpeaker.setCompoundDrawables(null, speakerCloseIcon, null, null);
            }
        } else {
            tvSpeaker.setCompoundDrawables(null, speakerCloseIcon, null, null);
        }
        llSwitchAudio.setVisibility(View.GONE);
        tvCallState.setVisibility(View.GONE);
    }

    /**
     * @function 设置大小屏
     * */
    private void setLocalLarge(boolean isLocalLarge) {
        this.isLocalLarge = isLocalLarge;
        // Both containers are removed and re-added with the large one first, so the small window
        // is drawn above it.
        spViewContainer.removeAllViews();
        RelativeLayout smallLayout, largeLayout;
        if (isLocalLarge) {
            smallLayout = localContainer;
            largeLayout = remoteContainer;
        } else {
            smallLayout = remoteContainer;
            largeLayout = localContainer;
        }
        // The small window is 90 x 150 dp, pinned to the top right with 20 dp margins; the large
        // one fills the parent.
        RelativeLayout.LayoutParams layoutParamLOG = new RelativeLayout.LayoutParams(DensityUtil.dp2px(90.0F), DensityUtil.dp2px(150.0F));
        layoutParamLOG.rightMargin = DensityUtil.dp2px(20.0F);
        layoutParamLOG.topMargin = DensityUtil.dp2px(20.0F);
        layoutParamLOG.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        smallLayout.setLayoutParams(layoutParamLOG);
        smallLayout.requestLayout();
        largeLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        largeLayout.requestLayout();
        spViewContainer.addView(largeLayout);
        spViewContainer.addView(smallLayout);
    }
}

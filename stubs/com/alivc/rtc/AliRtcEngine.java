/* Stand-in for the AliRTC SDK (not served by any registry): keeps the local call state (joined channel,
 * audio/camera publishing, preview, speaker, bound canvases) and delivers the engine events on the main
 * thread: joinChannel reports its result, then the network quality. No media is captured or sent. There
 * is no server, so a run plays the peer through remoteUserOnline / remoteTrackAvailable /
 * remoteUserOffline. */
package com.alivc.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.webrtc.sdk.SophonSurfaceView;

import java.util.LinkedHashMap;
import java.util.Map;

public class AliRtcEngine {
    /** Join result for credentials without a channel or a user id. */
    public static final int ERR_JOIN_BAD_AUTH = 0x01020204;

    public enum AliRtcAudioTrack {
        AliRtcAudioTrackNo, AliRtcAudioTrackMic
    }

    public enum AliRtcVideoTrack {
        AliRtcVideoTrackNo, AliRtcVideoTrackCamera, AliRtcVideoTrackScreen, AliRtcVideoTrackBoth
    }

    public enum AliRtcNetworkQuality {
        Network_Excellent, Network_Good, Network_Poor, Network_Bad, Network_VeryBad, Network_Disconnected,
        Network_Unknow
    }

    public enum AliRtcRenderMode {
        AliRtcRenderModeAuto
    }

    public enum AliRtcRenderMirrorMode {
        AliRtcRenderMirrorModeAllDisable, AliRtcRenderMirrorModeAllEnabled
    }

    public static class AliVideoCanvas {
        public SophonSurfaceView view;
        public AliRtcRenderMode renderMode;
        public AliRtcRenderMirrorMode mirrorMode = AliRtcRenderMirrorMode.AliRtcRenderMirrorModeAllDisable;
    }

    private static AliRtcEngine instance;
    private static int h5CompatibleMode;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, AliRtcRemoteUserInfo> remoteUsers = new LinkedHashMap<>();
    private AliRtcEngineEventListener eventListener;
    private AliRtcEngineNotify engineNotify;
    private boolean audioPublish = true;
    private boolean cameraPublish = true;
    private boolean autoPublish;
    private boolean autoSubscribe;
    private boolean previewing;
    private boolean speakerOn;
    private boolean joined;
    private int publishCount;
    private AliRtcAuthInfo authInfo;
    private String displayName;
    private AliVideoCanvas localCanvas;

    public static synchronized AliRtcEngine getInstance(Context context) {
        if (instance == null) {
            instance = new AliRtcEngine();
        }
        return instance;
    }

    public static void setH5CompatibleMode(int mode) {
        h5CompatibleMode = mode;
    }

    public void setRtcEngineEventListener(AliRtcEngineEventListener listener) {
        eventListener = listener;
    }

    public void setRtcEngineNotify(AliRtcEngineNotify notify) {
        engineNotify = notify;
    }

    public void setAutoPublishSubscribe(boolean autoPublish, boolean autoSubscribe) {
        this.autoPublish = autoPublish;
        this.autoSubscribe = autoSubscribe;
    }

    public void configLocalAudioPublish(boolean enable) {
        audioPublish = enable;
    }

    public boolean isLocalAudioPublishEnabled() {
        return audioPublish;
    }

    public void configLocalCameraPublish(boolean enable) {
        cameraPublish = enable;
    }

    public boolean isLocalCameraPublishEnabled() {
        return cameraPublish;
    }

    public void enableSpeakerphone(boolean enable) {
        speakerOn = enable;
    }

    public boolean isSpeakerOn() {
        return speakerOn;
    }

    public void startPreview() {
        previewing = true;
    }

    public void stopPreview() {
        previewing = false;
    }

    /** The camera counts as on while the local preview runs. */
    public boolean isCameraOn() {
        return previewing;
    }

    /** Applies the publish settings; returns 0 (accepted). */
    public int publish() {
        publishCount++;
        return 0;
    }

    public void setLocalViewConfig(AliVideoCanvas canvas, AliRtcVideoTrack track) {
        localCanvas = canvas;
    }

    public void setRemoteViewConfig(AliVideoCanvas canvas, String uid, AliRtcVideoTrack track) {
        AliRtcRemoteUserInfo user = remoteUsers.get(uid);
        if (user == null) {
            return;
        }
        if (track == AliRtcVideoTrack.AliRtcVideoTrackCamera) {
            user.cameraCanvas = canvas;
        } else if (track == AliRtcVideoTrack.AliRtcVideoTrackScreen) {
            user.screenCanvas = canvas;
        }
    }

    /** Reports the join result (0, or an error for incomplete credentials) through the event listener. */
    public int joinChannel(AliRtcAuthInfo authInfo, String displayName) {
        this.authInfo = authInfo;
        this.displayName = displayName;
        final boolean valid = authInfo != null && !TextUtils.isEmpty(authInfo.getConferenceId())
                && !TextUtils.isEmpty(authInfo.getUserId());
        joined = valid;
        final String selfId = valid ? authInfo.getUserId() : null;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                AliRtcEngineEventListener l = eventListener;
                if (l == null) {
                    return;
                }
                l.onJoinChannelResult(valid ? 0 : ERR_JOIN_BAD_AUTH);
                if (valid) {
                    l.onNetworkQualityChanged(selfId, AliRtcNetworkQuality.Network_Excellent,
                            AliRtcNetworkQuality.Network_Excellent);
                }
            }
        });
        return 0;
    }

    public int leaveChannel() {
        joined = false;
        remoteUsers.clear();
        return 0;
    }

    public boolean isInCall() {
        return joined;
    }

    public AliRtcRemoteUserInfo getUserInfo(String uid) {
        return remoteUsers.get(uid);
    }

    /** No media flows, so every asked key reads 0. */
    public String getMediaInfoWithUserId(String uid, AliRtcVideoTrack track, String[] keys) {
        if (!remoteUsers.containsKey(uid) || keys == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(key).append(": 0");
        }
        return sb.toString();
    }

    /** Leaves the channel and drops the engine; the next getInstance makes a new one. */
    public void destroy() {
        leaveChannel();
        eventListener = null;
        engineNotify = null;
        synchronized (AliRtcEngine.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }

    // ---- the peer's side, played by a run or test (there is no RTC server) ----

    /** A remote user joins the channel; ignored while this engine is not in a channel. */
    public void remoteUserOnline(final String uid, String name) {
        if (!joined) {
            return;
        }
        remoteUsers.put(uid, new AliRtcRemoteUserInfo(uid, name));
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (engineNotify != null) {
                    engineNotify.onRemoteUserOnLineNotify(uid);
                }
            }
        });
    }

    public void remoteTrackAvailable(final String uid, final AliRtcAudioTrack audio, final AliRtcVideoTrack video) {
        if (!remoteUsers.containsKey(uid)) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (engineNotify != null) {
                    engineNotify.onRemoteTrackAvailableNotify(uid, audio, video);
                }
            }
        });
    }

    public void remoteUserOffline(final String uid) {
        if (remoteUsers.remove(uid) == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (engineNotify != null) {
                    engineNotify.onRemoteUserOffLineNotify(uid);
                }
            }
        });
    }
}

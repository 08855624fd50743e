/* Stand-in for the NetEase IM UI kit (not served by any registry), written from the calls in this tree. */
package com.netease.nim.uikit.business.session.audio;

/** Plays audio messages; the stand-in plays none, so stopping has nothing to stop. */
public class MessageAudioControl {
    private static final MessageAudioControl instance = new MessageAudioControl();
    private boolean earPhoneMode;

    public static MessageAudioControl getInstance() {
        return instance;
    }

    public void stopAudio() {
    }

    public void setEarPhoneModeEnable(boolean enable) {
        earPhoneMode = enable;
    }

    public boolean isEarPhoneModeEnable() {
        return earPhoneMode;
    }
}

/* Stand-in for the AliRTC SDK (not served by any registry): engine events (join result, network, errors). */
package com.alivc.rtc;

public abstract class AliRtcEngineEventListener {
    public void onJoinChannelResult(int result) {
    }

    public void onNetworkQualityChanged(String userId, AliRtcEngine.AliRtcNetworkQuality quality,
                                        AliRtcEngine.AliRtcNetworkQuality qualityRx) {
    }

    public void onOccurError(int error) {
    }
}

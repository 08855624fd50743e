/* Stand-in for the NetEase live player SDK (not served by any registry): audio PCM callback settings. */
package com.netease.neliveplayer.sdk.model;

public class NEAudioPcmConfig {
    public final int sampleRate;
    public final int channels;

    public NEAudioPcmConfig(int sampleRate, int channels) {
        this.sampleRate = sampleRate;
        this.channels = channels;
    }
}

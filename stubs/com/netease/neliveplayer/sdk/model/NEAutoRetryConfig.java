/* Stand-in for the NetEase live player SDK (not served by any registry): retry settings, kept as given. */
package com.netease.neliveplayer.sdk.model;

public class NEAutoRetryConfig {
    public interface OnRetryListener {
        void onRetry(int count, int errorCode);
    }

    public int count;
    public long delayDefault;
    public OnRetryListener retryListener;
}

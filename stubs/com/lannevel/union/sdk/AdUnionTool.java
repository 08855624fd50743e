/* Stand-in for the maker's ad union SDK (not served by any registry): loads reward videos. A slot id
 * above 0 loads (reported on the main thread); any other is an error. */
package com.lannevel.union.sdk;

import android.os.Handler;
import android.os.Looper;

public class AdUnionTool {
    public static final int ERROR_INVALID_SLOT = 40001;

    public static class AdManager {
        private final Handler mainHandler = new Handler(Looper.getMainLooper());

        public void loadRewardVideoAd(final UnionAdSlot slot, final UnionRewardVideoAd.UnionRewardVideoAdListener listener) {
            if (listener == null) {
                return;
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (slot == null || slot.getSlotId() <= 0) {
                        listener.onError(ERROR_INVALID_SLOT, "invalid ad slot");
                    } else {
                        listener.onLoad(new UnionRewardVideoAd(slot));
                    }
                }
            });
        }
    }

    private static final AdUnionTool INSTANCE = new AdUnionTool();
    private final AdManager adManager = new AdManager();

    public static AdUnionTool getAdTool() {
        return INSTANCE;
    }

    public AdManager getAdManager() {
        return adManager;
    }
}

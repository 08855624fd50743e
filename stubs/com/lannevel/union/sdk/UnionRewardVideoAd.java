/* Stand-in for the maker's ad union SDK (not served by any registry): a loaded reward video. Showing it
 * plays nothing: the interaction listener hears show, then either video complete and a verified
 * reward (only when a run has set videoWatched) or a skip, then close, all on the main thread. */
package com.lannevel.union.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class UnionRewardVideoAd {
    /** Set by a run or test to say the user watched the whole video; off by default (no reward). */
    public static volatile boolean videoWatched = false;
    public static final int REWARD_AMOUNT = 1;

    public interface UnionRewardVideoAdListener {
        void onError(int code, String message);

        void onLoad(UnionRewardVideoAd ad);
    }

    public interface UnionRewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String errorMsg);

        void onSkippedVideo();
    }

    private final UnionAdSlot slot;
    private UnionRewardAdInteractionListener interactionListener;
    private boolean shown;

    UnionRewardVideoAd(UnionAdSlot slot) {
        this.slot = slot;
    }

    public UnionAdSlot getSlot() {
        return slot;
    }

    public void setUnionRewardAdInteractionListener(UnionRewardAdInteractionListener listener) {
        interactionListener = listener;
    }

    /** An ad shows once; a second call does nothing. */
    public void showRewardVideoAd(Activity activity) {
        if (shown || activity == null) {
            return;
        }
        shown = true;
        final boolean watched = videoWatched;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                UnionRewardAdInteractionListener l = interactionListener;
                if (l == null) {
                    return;
                }
                l.onAdShow();
                if (watched) {
                    l.onVideoComplete();
                    l.onRewardVerify(true, REWARD_AMOUNT, "");
                } else {
                    l.onSkippedVideo();
                }
                l.onAdClose();
            }
        });
    }
}

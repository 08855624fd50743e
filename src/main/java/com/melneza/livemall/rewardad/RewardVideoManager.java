/*
 * Loads and plays AdUnion reward videos, forwarding playback events to a caller's RewardAdAdapter
 * and, when asked, reporting a verified reward to the server. loadAndShowRewardVideo builds the ad
 * slot and starts the load. Every load outcome posts ResultData(81): error, loaded, or an
 * exception while starting. A loaded ad mutes the live player and floating window before showing;
 * closing or a video error unmutes them. A verified reward with claim set calls claimVideoReward,
 * which on a non-null answer posts ResultData(24) and shows a coin toast.
 */
package com.melneza.livemall.rewardad;

import android.app.Activity;

import com.melneza.baseutils.AppContext;
import com.melneza.baseutils.LogUtils;
import com.melneza.baseutils.event.ResultData;
import com.melneza.livemall.R;
import com.melneza.livemall.api.LiveMallApi;
import com.melneza.livemall.entity.VideoDialogInfo;
import com.melneza.livemall.floatreadview.FloatWindowManager;
import com.melneza.livemall.netease.activity.LivePlayerManager;
import com.melneza.livemall.share.ActivityUtils;
import com.melneza.retrofithttp.ApiClient;
import com.melneza.retrofithttp.net.NetDataCallback;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;

import org.greenrobot.eventbus.EventBus;

public class RewardVideoManager {

    /**
     * volatile so the unsynchronized first check in getInstance never sees a partly built manager.
     */
    private static volatile RewardVideoManager instance;

    public static RewardVideoManager getInstance() {

        if (instance == null) {
            synchronized (RewardVideoManager.class) {
                if (instance == null) {
                    instance = new RewardVideoManager();
                }
            }
        }
        return instance;
    }

    private RewardVideoManager() {

    }

    /**
     * Set true in onAdShow and false only in onAdClose; load errors and video errors leave it as
     * it was.
     */
    private boolean adPlaying;

    /**
     * This overload and the sourceid one always claim the reward; the boolean overload lets
     * callers turn claiming off. All except the sourceid one pass a null sourceid.
     */
    public void showRewardVideo(final Activity context, int adSlotId, RewardAdAdapter rewardAdAdapter) {
        loadAndShowRewardVideo(context, adSlotId, rewardAdAdapter, true, null);
    }

    public void showRewardVideo(final Activity context, int adSlotId, String sourceid, RewardAdAdapter rewardAdAdapter) {
        loadAndShowRewardVideo(context, adSlotId, rewardAdAdapter, true, sourceid);
    }

    public void showRewardVideo(final Activity context, int adSlotId, boolean claim, RewardAdAdapter rewardAdAdapter) {
        loadAndShowRewardVideo(context, adSlotId, rewardAdAdapter, claim, null);
    }

    /**
     * Only success is handled. A null VideoDialogInfo produces no event and no toast; otherwise a
     * reward_coin of 50 shows "+50金币".
     */
    public void claimVideoReward(String sourceid) {
        ApiClient.getInstance()
                .create(LiveMallApi.class)
                .submitVideoReward(sourceid)
                .enqueue(new NetDataCallback() {
                    @Override
                    protected void success(Object object) {
                        VideoDialogInfo rewardInfo = (VideoDialogInfo) object;
                        onRewardClaimed(rewardInfo);
                    }

                    protected void onRewardClaimed(VideoDialogInfo rewardInfo) {
                        if (rewardInfo != null) {
                            EventBus.getDefault().post(new ResultData(24));
                            ActivityUtils.showRewardToast(AppContext.getContext(), R.drawable.flash_cion_img_toast, "成功观看视频", "+" + rewardInfo.getReward_coin() + "金币", "");
                        }

                    }
                });
    }

    /**
     * An invalid Activity returns at once, with no adapter callback and no ResultData(81) posted.
     */
    public void loadAndShowRewardVideo(final Activity context,
                                       int adSlotId,
                                       RewardAdAdapter rewardAdAdapter,
                                       boolean claim, String sourceid) {
        if (ActivityUtils.isActivityInvalid(context)) {
            return;
        }
        try {
            ActivityUtils.prepareAdLoad();

            UnionAdSlot unionAdSlot = new UnionAdSlot.Builder()
                    .setSlotId(adSlotId)
                    .setOrientation(1)
                    .build();
            //加载激励视频广告
            AdUnionTool.getAdTool().getAdManager().loadRewardVideoAd(unionAdSlot, new UnionRewardVideoAd.UnionRewardVideoAdListener() {
                @Override
                public void onError(int i, String message) {
                    // ResultData(81) is posted on error and on load alike, so its receivers cannot
                    // tell from it whether an ad arrived.
                    EventBus.getDefault().post(new ResultData(81));
                    LogUtils.logDebugWithTag("AdUnionTool", "错误码: " + i + " | " + message);
                    if (rewardAdAdapter != null) {
                        rewardAdAdapter.onLoadAdError(i, message);
                    }
                }

                @Override
                public void onLoad(UnionRewardVideoAd unionRewardVideoAd) {
                    // A null ad still posts ResultData(81) but nothing is muted or shown.
                    EventBus.getDefault().post(new ResultData(81));
                    //AdUnion 激励视频广告加载成功的回调方法
                    if (unionRewardVideoAd != null) {
                        // 检查 Activity 是否存活或可用
                        if (ActivityUtils.isActivityInvalid(context)) {
                            return;
                        }
                        // Muted before the interaction listener is set and the ad shown, so live
                        // audio cannot overlap the video.
                        LivePlayerManager.getInstance().setMuted(true);
                        FloatWindowManager.getInstance().setMute(true);
                        //设置激励视频广告交互回调
                        LogUtils.logDebugWithTag("AdUnionTool", "激励视频广告请求成功，在合适的地方调用showRewardVideoAd方法");
                        unionRewardVideoAd.setUnionRewardAdInteractionListener(new UnionRewardVideoAd.UnionRewardAdInteractionListener() {
                            @Override
                            public void onSkippedVideo() {

                            }

                            @Override
                            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String errorMsg) {
                                if (rewardAdAdapter != null) {
                                    rewardAdAdapter.onRewardVerify(rewardVerify, rewardAmount, errorMsg);

                                }

                                // The adapter is told about verification first in every case; the
                                // server is contacted only when the caller asked to claim and the
                                // SDK verified the reward.
                                if (claim && rewardVerify) {
                                    claimVideoReward(sourceid);
                                }

                            }

                            @Override
                            public void onAdShow() {
                                if (rewardAdAdapter != null) {
                                    rewardAdAdapter.onAdShow();
                                }
                                adPlaying = true;
                            }

                            @Override
                            public void onAdVideoBarClick() {
                                if (rewardAdAdapter != null) {
                                    rewardAdAdapter.onAdVideoBarClick();
                                }
                            }

                            @Override
                            public void onAdClose() {
                                // Restores the audio muted in onLoad before the adapter hears of
                                // the close.
                                adPlaying = false;
                                LivePlayerManager.getInstance().setMuted(false);
                                FloatWindowManager.getInstance().setMute(false);
                                if (rewardAdAdapter != null) {
                                    rewardAdAdapter.onAdClose();
                                }
                            }

                            @Override
                            public void onVideoComplete() {
                                if (rewardAdAdapter != null) {
                                    rewardAdAdapter.onVideoComplete();
                                }
                            }

                            @Override
                            public void onVideoError() {
                                // Restores the audio muted in onLoad but leaves adPlaying as it
                                // is.
                                LivePlayerManager.getInstance().setMuted(false);
                                FloatWindowManager.getInstance().setMute(false);
                                if (rewardAdAdapter != null) {
                                    rewardAdAdapter.onVideoError();
                                }
                            }

                        });
                        //在获取到广告后展示
                        unionRewardVideoAd.showRewardVideoAd(context);
                    }
                }
            });
        } catch (Exception | Error e) {
            // Catches Errors as well as Exceptions thrown while building the slot or starting the
            // load, and posts the same ResultData(81) as the load callbacks.
            EventBus.getDefault().post(new ResultData(81));
        }
    }

}

package com.melneza.livemall.rewardad;

import com.lannevel.union.sdk.UnionRewardVideoAd;

/**
 * Empty defaults let callers override only what they need. onLoadAdError is extra to the SDK
 * listener. RewardVideoManager forwards calls one by one rather than registering the adapter with
 * the SDK.
 */
public abstract class RewardAdAdapter implements UnionRewardVideoAd.UnionRewardAdInteractionListener {
    /**
     * 请求广告错误
     *
     * @param errorCode 错误码
     * @param errorMsg  错误信息
     */
    public void onLoadAdError(int errorCode, String errorMsg) {
    }

    /**
     * 跳过视频播放的回调
     */
    @Override
    public void onSkippedVideo() {
    }

    /**
     * 激励视频广告 激励验证
     *
     * @param rewardVerify 激励视频 是否开启奖励
     * @param rewardAmount 激励视频 奖励数量
     * @param error        错误信息
     */
    @Override
    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String error) {

    }

    /**
     * 广告展示的回调方法
     */
    @Override
    public void onAdShow() {
    }

    /**
     * 广告的点击按钮的回调方法
     */
    @Override
    public void onAdVideoBarClick() {
    }

    /**
     * 广告的关闭按钮的回调方法
     */
    @Override
    public void onAdClose() {
    }

    /**
     * 广告视频播放完成的回调
     */
    @Override
    public void onVideoComplete() {
    }

    /**
     * 广告因各种问题未能播放的回调
     */
    @Override
    public void onVideoError() {
    }
}

package com.bytedance.sdk.openadsdk;

import android.app.Activity;

/**
 * Stand-in for the Toutiao ad SDK (an ad service, not rebuilt): a reward video that plays at once.
 */
public class TTRewardVideoAd {
    private final String rewardName;
    private final int rewardAmount;
    private RewardAdInteractionListener listener;

    TTRewardVideoAd(String rewardName, int rewardAmount) {
        this.rewardName = rewardName;
        this.rewardAmount = rewardAmount;
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean verified, int amount, String name);
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Ignores the activity and fires every callback at once, while the real ad plays a video
     * first.
     */
    public void showRewardVideoAd(Activity activity) {
        listener.onAdShow();
        listener.onVideoComplete();
        listener.onRewardVerify(TTAdNative.rewardVerified, rewardAmount, rewardName);
        listener.onAdClose();
    }
}

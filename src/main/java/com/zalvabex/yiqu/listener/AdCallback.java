/*
 * Callbacks for one rewarded or interstitial ad show: reward, load or show failure, a video ending
 * without reward, close, and an optional shown hook.
 */
package com.zalvabex.yiqu.listener;

import com.zalvabex.yiqu.utils.XzAdCallbackModel;

/**
 * The one callback of a rewarded or interstitial ad show (AdManager reports through it).
 */
public interface AdCallback {
    /** The rewarded video reached its reward: requestId is the ad request id, model holds adPosId/ecpm/requestId. */
    void onAdRewarded(String requestId, XzAdCallbackModel model);

    void onAdLoadFailed();

    /**
     * By default a show failure is reported as a load failure, so implementers can handle both in
     * one method.
     */
    default void onAdShowFailed() { onAdLoadFailed(); }

    /** The video ended without its reward. */
    void onAdVideoError(XzAdCallbackModel model);

    void onAdClosed();

    default void onAdShow() { }
}

/*
 * Callbacks for an interstitial show or a reward-video preload: shown with its data and model,
 * closed, or failed.
 */
package com.zalvabex.yiqu.listener;

import com.zalvabex.yiqu.utils.XzAdCallbackModel;

/**
 * Callback of an interstitial show or of a reward-video preload (AdManager).
 */
public interface InterstitialCallback {
    /** The ad is shown (or preloaded); model holds adPosId/ecpm/requestId. */
    void onAdShow(String data, XzAdCallbackModel model);

    void onAdClose(XzAdCallbackModel model);

    void onAdFailed();
}

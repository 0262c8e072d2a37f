/* Stand-in for the JH ad SDK (com.jukan.jhadsdk), which no registry serves: only the members this app calls. It plays no ad. */
package com.jukan.jhadsdk.core.interstitial.api;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

public interface JHInterstitialListener {

    void onInterstitialAdLoaded();

    void onInterstitialAdVideoStart(ATAdInfo atAdInfo);

    void onInterstitialAdVideoEnd(ATAdInfo atAdInfo);

    void onInterstitialAdLoadFail(AdError adError);

    void onInterstitialAdClicked(ATAdInfo atAdInfo);

    void onInterstitialAdShow(ATAdInfo atAdInfo);

    void onInterstitialAdClose(ATAdInfo atAdInfo);

    void onInterstitialAdVideoError(AdError adError);
}

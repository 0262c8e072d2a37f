/* Stand-in for the JH ad SDK (com.jukan.jhadsdk), which no registry serves: only the members this app calls. It plays no ad. */
package com.jukan.jhadsdk.topon.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.ATAdInfo;
import com.jukan.jhadsdk.core.api.JHPreloadListener;
import com.jukan.jhadsdk.core.interstitial.api.JHInterstitialListener;

/**
 * An interstitial at one position. It plays nothing: a load reports loaded, and a show reports the
 * ad shown and closed. Every report is posted on the main looper.
 */
public class TopOnATInterstitial {

    private final String posId;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public TopOnATInterstitial(Activity activity, String posId) {
        this.posId = posId;
    }

    public void load(JHPreloadListener listener) {
        ATAdInfo info = new ATAdInfo(posId);
        mainHandler.post(() -> listener.onPreloadSuccess(info));
    }

    /** An ad is always at hand. */
    public boolean checkAdCaches() {
        return true;
    }

    public void show(Activity activity, JHInterstitialListener listener) {
        ATAdInfo info = new ATAdInfo(posId);
        mainHandler.post(() -> listener.onInterstitialAdShow(info));
        mainHandler.post(() -> listener.onInterstitialAdClose(info));
    }
}

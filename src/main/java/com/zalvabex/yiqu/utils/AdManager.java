/*
 * Runs every ad load, preload and display through static helpers that share one reward ad object,
 * one interstitial object, one timeout timer and one loading dialog. A show request first checks
 * the SDK cache. On a miss it starts a preload and polls the cache once a second for five seconds.
 * It shows the ad as soon as it is ready, or reports failure when the time runs out. Each display,
 * close or failure starts a new preload, so the next request is likely to hit the cache. Because
 * all state is static, a new request replaces the ad object and timer of any earlier one.
 */
package com.zalvabex.yiqu.utils;

import android.app.Activity;
import android.os.CountDownTimer;
import android.util.Log;

import com.android.common.utils.JsonHelper;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.zalvabex.yiqu.dialog.LoadingDialog;
import com.zalvabex.yiqu.listener.AdCallback;
import com.zalvabex.yiqu.listener.InterstitialCallback;
import com.zalvabex.yiqu.net.AppURL;
import com.zalvabex.yiqu.net.NetRequestUtil;
import com.zalvabex.yiqu.net.request.video.VideoBallFinalProfitRequest;
import com.zalvabex.yiqu.settings.AppConfig;
import com.jukan.jhadsdk.acs.JHACSLogsManager;
import com.jukan.jhadsdk.core.JHADSdk;
import com.jukan.jhadsdk.core.api.JHPreloadListener;
import com.jukan.jhadsdk.core.interstitial.api.JHInterstitialListener;
import com.jukan.jhadsdk.core.rewardvideo.api.JHRewardVideoListener;
import com.jukan.jhadsdk.topon.interstitial.TopOnATInterstitial;
import com.jukan.jhadsdk.topon.rewardvideo.TopOnATRewardVideoAd;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.xutils.http.RequestParams;

public class AdManager {

  /**
   * Reassigned by every load, preload and show call, so the polling timers always check whichever
   * object was created last.
   */
  public static TopOnATRewardVideoAd rewardVideoAd;
  public static TopOnATInterstitial interstitialAd;
  /**
   * Auto-dismiss timer for the loading dialog; it is replaced each time the dialog is shown.
   */
  private static CountDownTimer loadingTimer;
  /**
   * Shared by the reward and interstitial show paths, so starting either wait cancels a wait still
   * running from the other.
   */
  private static CountDownTimer timeoutTimer;
  /**
   * Only one dialog exists at a time; dismissLoadingDialog closes it but keeps the reference, so
   * the field is null only before the first show.
   */
  private static LoadingDialog loadingDialog;
  /**
   * Filled by preloadRewardVideo for the three reward keys and emptied per key by
   * showRewardVideoAd.
   */
  private static HashMap<String, XzAdCallbackModel> adCallbackCache = new HashMap<>();

  /**
   * Both flags are cleared at the start of every reward load and show; rewardClosed lets onReward
   * drop a reward that arrives after the close callback.
   */
  private static boolean rewardGranted;
  private static boolean rewardClosed;

  /** The names callers use for getMaxEcpmVideo, showRewardVideoAd and preloadRewardVideo. */
  public static String getPosId(Activity activity, String posid) {
    return getMaxEcpmVideo(activity, posid);
  }

  public static String getLocationCode(Activity activity, String posid) {
    return getMaxEcpmVideo(activity, posid);
  }

  public static String resolveLocationCode(Activity activity, String posid) {
    return getMaxEcpmVideo(activity, posid);
  }

  public static void showRewardAd(Activity activity, String posid, AdCallback callback) {
    showRewardVideoAd(activity, posid, callback);
  }

  public static void preloadAd(Activity activity, String posid) {
    preloadRewardVideo(activity, posid, false);
  }

  public static void preloadRewardAd(Activity activity, String posid, boolean isFirstInit) {
    preloadRewardVideo(activity, posid, isFirstInit);
  }

  public static String getMaxEcpmVideo(Activity activity, String posid) {
    int videoCount = AppConfig.getInstance().getPlayAdNum();
    List<String> adKeyList = Arrays.asList("reward_rewardvideo1", "reward_video", "reward_rewardvideo2");
    // The flag is true until showAd has counted five plays: a count of 4 passes true, a count of 5
    // passes false.
    return JHADSdk.getMaxECPMVideo(activity, adKeyList, videoCount < 5);
  }

  private static void dismissLoadingDialog() {
    // Errors from dismiss are swallowed so a failing dismiss cannot break the ad callback that
    // calls it.
    try {
      if (loadingDialog != null) {
        loadingDialog.dismiss();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static void loadInterstitial(Activity activity, String posid, InterstitialCallback callback) {
    // A missing or finishing activity ends the request quietly: the dialog is closed but the
    // callback gets no failure call.
    if (activity == null || activity.isFinishing()) {
      dismissLoadingDialog();
      return;
    }
    JHACSLogsManager.getInstance().reportUserShow(posid);
    interstitialAd = new TopOnATInterstitial(activity, posid);
    // On success it shows straight away; showInterstitialAd builds a fresh interstitial object for
    // the same posid.
    interstitialAd.load(new JHPreloadListener() {
      @Override
      public void onPreloadSuccess(ATAdInfo atAdInfo) {
        showInterstitialAd(activity, posid, callback);
      }

      @Override
      public void onPreloadFail(AdError adError) {
        dismissLoadingDialog();
        if (callback != null) {
          callback.onAdFailed();
        }
      }
    });
  }

  public static void loadRewardVideo(Activity activity, String posid, AdCallback callback) {
    // Flags are reset before loading; a failed load reports onAdLoadFailed.
    rewardGranted = false;
    rewardClosed = false;
    JHACSLogsManager.getInstance().reportUserShow(posid);
    rewardVideoAd = new TopOnATRewardVideoAd(activity, posid);
    rewardVideoAd.load(new JHPreloadListener() {
      @Override
      public void onPreloadSuccess(ATAdInfo atAdInfo) {
        showRewardVideo(activity, posid, callback);
      }

      @Override
      public void onPreloadFail(AdError adError) {
        dismissLoadingDialog();
        if (callback != null) {
          callback.onAdLoadFailed();
        }
      }
    });
  }

  public static void showRewardVideoAd(Activity activity, String posid, AdCallback callback) {
    if (adCallbackCache != null) {
      // Any preload record for this key is dropped before a show, so the cache only holds ads
      // loaded since the last show.
      adCallbackCache.remove(posid);
    }
    /**
     * 1.查看缓存
     *  1.1判断缓存是否有
     *
     */

    JHACSLogsManager.getInstance().reportUserShow(posid);
    // The dialog has its own five-second auto-dismiss, separate from the timeout below.
    showLoadingDialog(activity);
    rewardVideoAd = new TopOnATRewardVideoAd(activity, posid);
    if (timeoutTimer != null) {
      // Stops any wait left by an earlier reward or interstitial request so two timers never show
      // ads at once; that earlier request's callback then gets no failure call from its timer.
      timeoutTimer.cancel();
    }
    boolean isReady = rewardVideoAd.checkAdCaches();
    if (!isReady) {
      NetRequestUtil.getInstance().postEventLog("ad_check_cached", "no_cache", "", "");
      preloadRewardVideo(activity, posid, false);
      // Polls every 1000 ms for 5000 ms. If the preload lands at about 2.3 s, the next tick sees
      // the cache, shows the ad and cancels, so onFinish never runs; otherwise onFinish reports
      // onAdLoadFailed.
      timeoutTimer = new CountDownTimer(5000, 1000) {
        @Override
        public void onTick(long l) {
          // Reads the static field, which preloadRewardVideo has just replaced, so it checks the
          // object that is doing the load.
          if (rewardVideoAd != null && rewardVideoAd.checkAdCaches()) {
            showRewardVideo(activity, posid, callback);
            cancel();
          }
        }

        @Override
        public void onFinish() {
          dismissLoadingDialog();
          if (callback != null) {
            callback.onAdLoadFailed();
          }
        }
      }.start();
    } else {
      NetRequestUtil.getInstance().postEventLog("ad_check_cached", "cached", "", "");
      showRewardVideo(activity, posid, callback);
    }
  }
  public static void showAd(Activity activity, String posId, AdCallback callback) {
    // A null activity ends without any callback and without counting a play.
    if (activity == null) {
      return;
    }
    if (posId == null) {
      posId = "";
    }
    // Routes by substring: "reward_rewardvideo1" and "reward_rewardvideo2" take the reward path,
    // while "reward_video" and a null posId (turned into "") take the interstitial path.
    if (posId.contains("rewardvideo")) {
      showRewardVideoAd(activity, posId, callback);
    } else {
      showInterstitial(activity, posId, new InterstitialCallback() {
        @Override
        public void onAdClose(XzAdCallbackModel model) {
          if (callback != null) {
            callback.onAdClosed();
          }
        }

        @Override
        public void onAdFailed() {
          if (callback != null) {
            callback.onAdLoadFailed();
          }
        }

        @Override
        public void onAdShow(String data, XzAdCallbackModel model) {
          if (callback != null) {
            // An interstitial display is passed to the caller as onAdRewarded, with an empty data
            // string.
            callback.onAdRewarded(data, model);
          }
        }
      });
    }
    // The play count rises once per call, whether the ad later shows or fails; getMaxEcpmVideo
    // reads it.
    int videoCount = AppConfig.getInstance().getPlayAdNum();
    AppConfig.getInstance().setPlayAdNum(++videoCount);
  }
  public static void preloadRewardVideo(Activity activity, String posid, boolean isFirstInit) {
    rewardVideoAd = new TopOnATRewardVideoAd(activity, posid);
    rewardVideoAd.load(new JHPreloadListener() {
      @Override
      public void onPreloadSuccess(ATAdInfo atAdInfo) {
        XzAdCallbackModel xzAdCallbackModel = new XzAdCallbackModel();
        // Without ad info the placement id and eCPM stay unset; only the empty request id is
        // always set.
        if (atAdInfo != null) {
          xzAdCallbackModel.setAdPosId(atAdInfo.getNetworkPlacementId());
          xzAdCallbackModel.setmEcpm(String.valueOf(atAdInfo.getEcpm()));
        }
        xzAdCallbackModel.setmRequestId("");
        // Only the three reward keys are recorded; any other posid is loaded but not cached here.
        if ("reward_video".equals(posid) ||
            "reward_rewardvideo1".equals(posid) ||
            "reward_rewardvideo2".equals(posid)) {
          if (adCallbackCache != null) {
            adCallbackCache.put(posid, xzAdCallbackModel);
          }
        }

        // The two preference flags make each profit report happen once. After the first successful
        // preload of "reward_video" or "reward_rewardvideo2", the flag is stored as true and later
        // preloads skip the report.
        boolean videoPreload = SpUtil.getBoolean(activity, "SP_FLOAT_BALL_AD_IS_PRELOAD", false);
        boolean boxPreload = SpUtil.getBoolean(activity, "SP_BOX_AD_IS_PRELOAD", false);
        if ("reward_video".equals(posid) && !videoPreload) {
          // Sent as placement id and eCPM joined by a comma, for example "p1,2.5".
          String data = xzAdCallbackModel.getAdPosId() + "," + xzAdCallbackModel.getmEcpm();
          reportVideoProfit(xzAdCallbackModel.getmRequestId(), data);

          SpUtil.putBoolean(activity, "SP_FLOAT_BALL_AD_IS_PRELOAD", true);
        }
        if ("reward_rewardvideo2".equals(posid) && !boxPreload) {
          String data = xzAdCallbackModel.getAdPosId() + "," + xzAdCallbackModel.getmEcpm();
          reportVideoProfit(xzAdCallbackModel.getmRequestId(), data);
          SpUtil.putBoolean(activity, "SP_BOX_AD_IS_PRELOAD", true);
        }
      }

      @Override
      public void onPreloadFail(AdError adError) {
        // A failed preload only logs an event; callers waiting on the cache learn of it through
        // their own timeout.
        NetRequestUtil.getInstance().postEventLog("init_adv", "init_adv_fail_ad_error", "", "");
      }
    });
  }

  public static void preloadRewardVideoWithCallback(Activity activity, String posid, InterstitialCallback callback) {
    rewardVideoAd = new TopOnATRewardVideoAd(activity, posid);
    rewardVideoAd.load(new JHPreloadListener() {
      @Override
      public void onPreloadSuccess(ATAdInfo atAdInfo) {
        // Here onAdShow means the load succeeded; no ad is displayed by this method.
        XzAdCallbackModel xzAdCallbackModel = new XzAdCallbackModel();
        if (atAdInfo != null) {
          xzAdCallbackModel.setAdPosId(atAdInfo.getNetworkPlacementId());
          xzAdCallbackModel.setmEcpm(String.valueOf(atAdInfo.getEcpm()));
        }
        xzAdCallbackModel.setmRequestId("");
        if (callback != null) {
          callback.onAdShow("", xzAdCallbackModel);
        }
      }

      @Override
      public void onPreloadFail(AdError adError) {
        if (callback != null) {
          callback.onAdFailed();
        }
      }
    });
  }

  public static void preloadInterstitial(Activity activity, String posid) {
    interstitialAd = new TopOnATInterstitial(activity, posid);
    // Both callbacks are empty: this only fills the SDK cache that showInterstitial polls through
    // checkAdCaches.
    interstitialAd.load(new JHPreloadListener() {
      @Override
      public void onPreloadSuccess(ATAdInfo atAdInfo) {

      }

      @Override
      public void onPreloadFail(AdError adError) {

      }
    });
  }

  public static void showInterstitial(Activity activity, String posId, InterstitialCallback callback) {
    showLoadingDialog(activity);
    JHACSLogsManager.getInstance().reportUserShow(posId);
    interstitialAd = new TopOnATInterstitial(activity, posId);
    if (timeoutTimer != null) {
      timeoutTimer.cancel();
    }
    boolean isReady = interstitialAd.checkAdCaches();
    if (!isReady) {
      preloadInterstitial(activity, posId);
      // Same five-second wait with one-second ticks as the reward path, ending in onAdFailed.
      timeoutTimer = new CountDownTimer(5000, 1000) {
        @Override
        public void onTick(long l) {
          if (interstitialAd != null && interstitialAd.checkAdCaches()) {
            showInterstitialAd(activity, posId, callback);
            cancel();
          }
        }

        @Override
        public void onFinish() {
          Log.e("xz", "onFinish");
          dismissLoadingDialog();
          if (callback != null) {
            callback.onAdFailed();
          }
        }
      }.start();
    } else {
      showInterstitialAd(activity, posId, callback);
    }
  }


  private static void showLoadingDialog(Activity activity) {
    try {
      // Any earlier dialog is closed first, so only one dialog from this class is ever on screen.
      dismissLoadingDialog();
      loadingDialog = new LoadingDialog(activity);
      // A finishing activity gets no dialog and no timer, though the new dialog object still
      // replaces the old reference.
      if (!activity.isFinishing() && !loadingDialog.isShowing()) {
        loadingDialog.show();
        if (loadingTimer != null) {
          loadingTimer.cancel();
        }
        // Closes the dialog after five seconds at most, matching the ad timeout, even if the ad
        // never opens.
        loadingTimer = new CountDownTimer(5000, 1000) {
          @Override
          public void onTick(long l) {
            // 弹窗已不可见或页面正在结束时，停止计时并关闭弹窗
            if (loadingDialog == null || !loadingDialog.isShowing() || activity.isFinishing()) {
              if (loadingTimer != null) {
                loadingTimer.cancel();
              }
              dismissLoadingDialog();
            }
          }
          @Override
          public void onFinish() {
            dismissLoadingDialog();
          }
        }.start();
      }
    } catch (Exception e) {
      // If creating or showing the dialog throws, the dialog is dismissed so no spinner is left
      // behind.
      e.printStackTrace();
      dismissLoadingDialog();
    }
  }

  public static void showRewardVideo(Activity activity, String posid, AdCallback callback) {
    // Flags are reset for each show, so a close from the previous video cannot block this reward.
    rewardGranted = false;
    rewardClosed = false;
    rewardVideoAd = new TopOnATRewardVideoAd(activity, posid);
    rewardVideoAd.show(activity, new JHRewardVideoListener() {
      @Override
      public void onRewardedVideoAdLoaded() {

      }

      @Override
      public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {
        dismissLoadingDialog();
        // Starts loading the next video as soon as this one plays, so the following request can
        // hit the cache.
        preloadRewardVideo(activity, posid, false);
        Log.e("XzAdSdk", " ------>onAdPresent " + posid);
      }

      @Override
      public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {

      }

      @Override
      public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {
        if (adError != null) {
          Log.e("playPreVideoAd", adError.getCode().toString());
        }
        dismissLoadingDialog();
        preloadRewardVideo(activity, posid, false);
        if (callback != null) {
          callback.onAdLoadFailed();
        }
      }

      @Override
      public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
        // Set before the callback, so a reward event that arrives later is ignored.
        rewardClosed = true;
        dismissLoadingDialog();
        if (callback != null) {
          callback.onAdClosed();
        }
      }

      @Override
      public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {

      }

      @Override
      public void onReward(ATAdInfo atAdInfo) {
        rewardGranted = true;
        XzAdCallbackModel xzAdCallbackModel = new XzAdCallbackModel();
        if (atAdInfo != null) {
          xzAdCallbackModel.setAdPosId(atAdInfo.getNetworkPlacementId());
          xzAdCallbackModel.setmEcpm(String.valueOf(atAdInfo.getEcpm()));
        }
        xzAdCallbackModel.setmRequestId("");
        // The reward reaches the caller only if it comes before close; the request id passed is
        // always the empty string set above.
        if (!rewardClosed) {
          if (callback != null) {
            callback.onAdRewarded(xzAdCallbackModel.getmRequestId(), xzAdCallbackModel);
          }
        }
      }

      @Override
      public void onRewardedVideoAdFailed(AdError adError) {
        if (adError != null) {
          Log.e("xz", adError.getCode().toString());
        }
        dismissLoadingDialog();
        // A failed show also closes the dialog and queues a new preload before telling the caller.
        preloadRewardVideo(activity, posid, false);
        if (callback != null) {
          callback.onAdLoadFailed();
        }
      }
    });
  }

  public static void showInterstitialAd(Activity activity, String posId, InterstitialCallback callback) {
    interstitialAd = new TopOnATInterstitial(activity, posId);
    interstitialAd.show(activity, new JHInterstitialListener() {
      @Override
      public void onInterstitialAdLoaded() {

      }

      @Override
      public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {

      }

      @Override
      public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {

      }

      @Override
      public void onInterstitialAdLoadFail(AdError adError) {
        // Load failure and video error below both close the dialog, reload and report onAdFailed.
        dismissLoadingDialog();
        preloadInterstitial(activity, posId);
        if (callback != null) {
          callback.onAdFailed();
        }
      }

      @Override
      public void onInterstitialAdClicked(ATAdInfo atAdInfo) {

      }

      @Override
      public void onInterstitialAdShow(ATAdInfo atAdInfo) {
        // The dialog closes when the ad appears, so the close handler needs no dismiss.
        dismissLoadingDialog();
        XzAdCallbackModel xzAdCallbackModel = new XzAdCallbackModel();
        if (atAdInfo != null) {
          xzAdCallbackModel.setAdPosId(atAdInfo.getNetworkPlacementId());
          xzAdCallbackModel.setmEcpm(String.valueOf(atAdInfo.getEcpm()));
        }
        xzAdCallbackModel.setmRequestId("");
        if (callback != null) {
          callback.onAdShow("", xzAdCallbackModel);
        }
      }

      @Override
      public void onInterstitialAdClose(ATAdInfo atAdInfo) {
        // The next interstitial starts loading on close, before the caller is told.
        preloadInterstitial(activity, posId);
        XzAdCallbackModel xzAdCallbackModel = new XzAdCallbackModel();
        if (atAdInfo != null) {
          xzAdCallbackModel.setAdPosId(atAdInfo.getNetworkPlacementId());
          xzAdCallbackModel.setmEcpm(String.valueOf(atAdInfo.getEcpm()));
        }
        xzAdCallbackModel.setmRequestId("");
        if (callback != null) {
          callback.onAdClose(xzAdCallbackModel);
        }
      }

      @Override
      public void onInterstitialAdVideoError(AdError adError) {
        dismissLoadingDialog();
        preloadInterstitial(activity, posId);
        if (callback != null) {
          callback.onAdFailed();
        }
      }
    });
  }


  /**
   * Fire-and-forget: the response and any error are ignored.
   */
  private static void reportVideoProfit(String requestId, String data) {
    VideoBallFinalProfitRequest request = new VideoBallFinalProfitRequest();
    request.setAdv_requestid(requestId);
    // The comma-joined data is encoded by SignUtil before sending, and the sppid header carries a
    // signature over the request object.
    request.setData(SignUtil.encode(data));
    String requestJson = JsonHelper.getInstance().toJson(request);
    RequestParams requestParams = new RequestParams(AppURL.getHOST() + AppURL.VIDEO_EQUIPMENT_INITADV);
    requestParams.addHeader("sppid", SignUtil.getSign(request,null));
    requestParams.setBodyContentType("application/json");
    requestParams.setBodyContent(requestJson);
    NetRequestUtil.getInstance().post(requestParams, new NetRequestUtil.NetResponseListener() {
      @Override
      public void onSuccess(String data) {

      }

      @Override
      public void onFailed(Throwable error, boolean isParseError) {

      }

      @Override
      public void onFinished() {

      }
    });
  }
}

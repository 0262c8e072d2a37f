/*
 * Runs the main screen: a pager of tab fragments under a custom icon indicator, a header with cash
 * and coin totals and their withdraw entries, and a reward box that counts down and pays out after
 * a rewarded ad. onCreate reads the saved totals, the audit flag and the stored box countdown. It
 * then builds the fragments, the tab indicator, the event subscription and the pager listeners in
 * that order, and posts delayed handler messages that preload ads. Most later work arrives as
 * EventBus messages, and handleEventMessage maps their integer types to account refreshes, tab
 * jumps, guide dialogs and animations. A box claim runs a rewarded ad and a profit request
 * together, and the shared pendingRewardAd and boxProfit fields decide which of the two reports
 * the result.
 */
package com.zalvabex.yiqu.activity;

import android.animation.ValueAnimator;
import android.Manifest;
import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.bytedance.sdk.openadsdk.stub.activity.Stub_Activity;
import com.bytedance.sdk.openadsdk.stub.activity.Stub_SingleTask_Activity;
import com.bytedance.sdk.openadsdk.stub.activity.Stub_SingleTask_Activity_T;
import com.bytedance.sdk.openadsdk.stub.activity.Stub_Standard_Activity;
import com.bytedance.sdk.openadsdk.stub.activity.Stub_Standard_Activity_T;
import com.bytedance.sdk.openadsdk.stub.activity.Stub_Standard_Landscape_Activity;
import com.bytedance.sdk.openadsdk.stub.activity.Stub_Standard_Portrait_Activity;
import com.android.common.utils.JsonHelper;
import com.zalvabex.yiqu.R;
import com.zalvabex.yiqu.application.MainApplication;
import com.zalvabex.yiqu.base.BaseActivity;
import com.zalvabex.yiqu.base.BaseFragmentAdapter;
import com.zalvabex.yiqu.config.PrefKeys;
import com.zalvabex.yiqu.chengyu.fragment.FragmentLib;
import com.zalvabex.yiqu.cy.fragment.MainQuizFragment;
import com.zalvabex.yiqu.dialog.BoxDialog;
import com.zalvabex.yiqu.dialog.PermissionTipsDialog;
import com.zalvabex.yiqu.dialog.WithdrawGuideDialog;
import com.zalvabex.yiqu.event.EventBus;
import com.zalvabex.yiqu.event.EventMessage;
import com.zalvabex.yiqu.fragment.MainClockFragment;
import com.zalvabex.yiqu.fragment.MainMineFragment;
import com.zalvabex.yiqu.fragment.MainQuestionVideoFragment;
import com.zalvabex.yiqu.fragment.MainSettingFragment;
import com.zalvabex.yiqu.fragment.MainTaskFragment;
import com.zalvabex.yiqu.listener.AdCallback;
import com.zalvabex.yiqu.settings.AppConfig;
import com.zalvabex.yiqu.log.JHMessageLogReportUtils;
import com.zalvabex.yiqu.net.AppURL;
import com.zalvabex.yiqu.net.NetRequestUtil;
import com.zalvabex.yiqu.net.request.BaseRequestData;
import com.zalvabex.yiqu.net.request.video.VideoBoxProfitRequest;
import com.zalvabex.yiqu.net.response.video.VideoAccountInfoResponse;
import com.zalvabex.yiqu.net.response.video.VideoBoxInfoResponse;
import com.zalvabex.yiqu.net.response.video.VideoBoxProfitResponse;
import com.zalvabex.yiqu.net.response.video.VideoGuideInfoResponse;
import com.zalvabex.yiqu.utils.AdManager;
import com.zalvabex.yiqu.utils.AppNavigator;
import com.zalvabex.yiqu.utils.CalendarUtil;
import com.zalvabex.yiqu.utils.ClickGuard;
import com.zalvabex.yiqu.utils.DpUtil;
import com.zalvabex.yiqu.utils.NameMaskUtil;
import com.zalvabex.yiqu.utils.NotificationHelper;
import com.zalvabex.yiqu.utils.SignUtil;
import com.zalvabex.yiqu.utils.SoundUtil;
import com.zalvabex.yiqu.utils.SpUtil;
import com.zalvabex.yiqu.utils.StatusBarUtils;
import com.zalvabex.yiqu.utils.TextStyleUtil;
import com.zalvabex.yiqu.utils.TimeFormatUtil;
import com.zalvabex.yiqu.utils.TipUtil;
import com.zalvabex.yiqu.utils.ToastUtil;
import com.zalvabex.yiqu.utils.ViewAnimUtil;
import com.zalvabex.yiqu.utils.XzAdCallbackModel;
import com.zalvabex.yiqu.widget.NoScrollViewPager;
import com.jukan.jhadsdk.common.utils.DefaultExecutorSupplier;
import com.ss.android.downloadlib.activity.JumpKllkActivity;
import com.ss.android.downloadlib.activity.TTDelegateActivity;
import com.ss.android.downloadlib.addownload.compliance.AppDetailInfoActivity;
import com.ss.android.downloadlib.addownload.compliance.AppPrivacyPolicyActivity;
import com.ss.android.socialbase.appdownloader.view.DownloadTaskDeleteActivity;
import com.ss.android.socialbase.appdownloader.view.JumpUnknownSourceActivity;

import in.xiandan.countdowntimer.CountDownTimerSupport;
import in.xiandan.countdowntimer.OnCountDownTimerListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.jessyan.autosize.AutoSizeConfig;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * The layout and every ViewInject field are bound through xUtils annotations instead of
 * setContentView and findViewById, and onCreate uses these fields right after super.onCreate.
 */
@ContentView(R.layout.F)
@SuppressLint("NonConstantResourceId")
public class MainActivity extends BaseActivity {

    // 视图注入
    @ViewInject(R.id.eq)
    RelativeLayout earnLayout;

    @ViewInject(R.id.xn)
    LinearLayout statusLayout;

    @ViewInject(R.id.Co)
    RelativeLayout goldLayout;

    /**
     * Cash withdraw entry. It is hidden in audit mode and on pages past index 1, and handler
     * message 2 pulses it for type 1 or for any type other than 2.
     */
    @ViewInject(R.id.Uq)
    RelativeLayout packageWithdrawLayout;

    /**
     * amountAnimator counts this text up from lastAmount, always with a 元 suffix.
     */
    @ViewInject(R.id.Xn)
    TextView accountAmountText;                  // 账户金额文本

    /**
     * Coin withdraw entry, with the same visibility rules as the cash entry; handler message 2
     * pulses it for type 2 or for any type other than 1.
     */
    @ViewInject(R.id.Xq)
    RelativeLayout goldWithdrawLayout;

    @ViewInject(R.id.Zn)
    TextView coinAmountText;                     // 金币数量文本

    /**
     * Its visibility is set in three places: refreshGuideViews, event type 5 and the pager's
     * onPageSelected.
     */
    @ViewInject(R.id.xs)
    TextView packageGuideText;                   // 账户引导文本

    @ViewInject(R.id.Ss)
    TextView goldGuideText;                      // 金币引导文本

    /**
     * Outside audit mode the pages are 0 quiz, 1 task, 2 mine and 3 clock; in audit mode they are
     * quiz, library and settings. Most withdraw paths jump to index 2.
     */
    @ViewInject(R.id.ol)
    NoScrollViewPager contentPager;              // 内容切换 ViewPager

    /**
     * Carries three icon titles and is bound to contentPager in setupTabIndicator.
     */
    @ViewInject(R.id.hl)
    MagicIndicator tabIndicator;                 // Tab 指示器

    /**
     * fetchGuideInfo shows task_num here when it is above zero and audit mode is off.
     */
    @ViewInject(R.id.kl)
    TextView taskBadge;                          // 任务数量角标

    /**
     * fetchGuideInfo hides this on every successful reply.
     */
    @ViewInject(R.id.el)
    TextView clockinBadge;

    /**
     * Hidden by fetchGuideInfo and by handler message 1.
     */
    @ViewInject(R.id.Jr)
    TextView redDot;

    /**
     * Played by event type 3 and by the quiz fragment's onProfitCollected callback.
     */
    @ViewInject(R.id.In)
    LottieAnimationView lottieView;

    /**
     * Shown only on tab 0, and only when the latest boxInfo has is_show equal to 1;
     * adjustBoxPosition may also move it to the right side.
     */
    @ViewInject(R.id.fk)
    RelativeLayout boxLayout;                    // 宝箱容器

    @ViewInject(R.id.r8)
    ImageView boxIcon;                           // 宝箱图标

    /**
     * Shows the remaining seconds as formatted by TimeFormatUtil, or the claim label when no
     * countdown runs. onClick reads this text back to build the wait toast.
     */
    @ViewInject(R.id.gs)
    TextView boxCountdownText;                   // 宝箱倒计时

    /**
     * Host for reward tips from TipUtil; handler message 10 hides it 3000 ms after each tip.
     */
    @ViewInject(R.id.Kj)
    RelativeLayout toastContainer;               // 提示容器

    // 业务数据
    private long lastBackPressTime;              // 上次返回键时间
    /**
     * The fragment references are kept so that onSaveInstanceState can store them under fixed keys
     * and initFragments can look them up again.
     */
    private MainQuizFragment quizFragment;
    private MainTaskFragment taskFragment;
    private MainClockFragment clockFragment;
    private MainMineFragment mineFragment;       // 我的 Fragment
    private MainSettingFragment settingFragment; // 设置 Fragment（审核模式）
    private FragmentLib libFragment;             // 成语库 Fragment（审核模式）
    private MainQuestionVideoFragment videoFragment;
    /**
     * Kept in a field so onDestroy can cancel it.
     */
    private ValueAnimator amountAnimator;        // 账户金额动画
    private ValueAnimator coinAnimator;          // 金币数量动画
    /**
     * Read once in onCreate. It picks the fragment list and the tab icons, and it hides the money
     * entries, guides and box.
     */
    private boolean isAuditMode;                 // 是否审核模式
    /**
     * Latest box info reply, which stays null until a reply parses. onPageSelected treats null as
     * hidden.
     */
    private VideoBoxInfoResponse boxInfo;        // 宝箱信息
    /**
     * Carries the profit reply from submitBoxProfit to handleBoxProfitResult. A ret_code of -100
     * marks a failed request, and handleBoxProfitResult clears the field after each run.
     */
    private VideoBoxProfitResponse boxProfit;      // 宝箱收益响应
    private BoxDialog boxDialog;                 // 宝箱弹框
    /**
     * Non-null only while a countdown runs, because onFinish and cancelBoxCountdown set it to
     * null. onClick and fetchBoxInfo read null as "box can be claimed".
     */
    private CountDownTimerSupport boxCountDownTimer;      // 宝箱倒计时
    /**
     * Holds the last tick's remaining time, which is also saved under SP_BOX_NEW_COUNT_DOWN so a
     * new launch can resume the wait.
     */
    private long boxCountdownMillis;             // 宝箱剩余毫秒
    /**
     * Set from account info; refreshGuideViews hides the cash guide while it is empty.
     */
    private String accountTip;                   // 账户引导文案
    private String coinTip;                      // 金币引导文案
    /**
     * Holds at most one dialog, because showGuideDialog dismisses any previous one before building
     * a new one.
     */
    private WithdrawGuideDialog guideDialog;     // 提现引导弹框
    /**
     * Set from account info and passed to the quiz fragment.
     */
    private int questionNo;                      // 当前题号
    private boolean showFloatingBox;             // 是否显示悬浮宝箱
    private PermissionTipsDialog permissionTipsDialog;

    /**
     * Pager order; initFragments clears and refills this list, then hands it to the adapter.
     */
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * Set from event type 5.
     */
    private boolean withdrawGuideOn = false;  // 提现引导开关
    /**
     * Start value of the cash animation, loaded from SP_LAST_AMOUNT so each launch counts up from
     * the last known total.
     */
    private float lastAmount = 0; // 上次金额
    private int lastCoinAmount = 0;   // 上次金币数量
    /**
     * Updated by the tab indicator's onSelected; it gates the guides and the box.
     */
    private int currentTab = 0;
    /**
     * Set true by onAdClosed and onAdVideoError. Set false by onOpenBox and after every profit
     * reply, success or failure.
     */
    private boolean pendingRewardAd = false;
    /**
     * Stays -1 until a withdraw entry is chosen; getCurrentWithdrawTab then falls back to the
     * configured default.
     */
    private int withdrawType = -1;   // 提现类型

    /**
     * Type 1 picks cash withdraw and any other value picks coin withdraw. Both clear
     * PrefKeys.accountReady, log a click and jump to page 2 without animation. Clearing
     * accountReady keeps refreshGuideViews from showing guides until applyAccountInfo sets it
     * again.
     */
    private void openWithdrawPage(int type) {
        if (type == 1) {
            withdrawType = 1;
            PrefKeys.accountReady = false;
            NetRequestUtil.getInstance().postEventLog("package_withdraw_click", "package_withdraw_click", "", "");

            if (contentPager != null) {
                contentPager.setCurrentItem(2, false);
            }
        } else {
            // 金币提现
            withdrawType = 2;
            PrefKeys.accountReady = false;
            NetRequestUtil.getInstance().postEventLog("gold_withdraw_click", "gold_withdraw_click", "", "");
            if (contentPager != null) {
                contentPager.setCurrentItem(2, false);
            }
        }
    }

    /**
     * 刷新提现引导显示
     */
    private void refreshGuideViews() {
        // A guide shows only when its tip is non-empty, account info has loaded since the last
        // withdraw click, the tab is 0 or 1 and audit mode is off. Every refresh that passes these
        // checks logs a show event again.
        if (!TextUtils.isEmpty(accountTip) && PrefKeys.accountReady && currentTab < 2 && !isAuditMode) {
            NetRequestUtil.getInstance().postEventLog("package_withdraw_guide_show", "package_withdraw_guide_show", "", "");
            packageGuideText.setVisibility(View.VISIBLE);
            packageGuideText.setText(accountTip);
        } else {
            packageGuideText.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(coinTip) && PrefKeys.accountReady && currentTab < 2 && !isAuditMode) {
            NetRequestUtil.getInstance().postEventLog("gold_withdraw_guide_show", "gold_withdraw_guide_show", "", "");
            goldGuideText.setVisibility(View.VISIBLE);
            goldGuideText.setText(coinTip);
        } else {
            goldGuideText.setVisibility(View.GONE);
        }
    }

    /**
     * 检查页面组件是否可用
     */
    private boolean isActivityAlive() {
        return !isFinishing() && !isDestroyed();
    }

    /**
     * 应用启动时申请权限
     */
    private void askPermissions(String sp) {
        // 已经全部授予，无需再次请求
        if (EasyPermissions.hasPermissions(this, PERMISSIONS)) {
            return;
        }

        // 是否已经提示过
        if (AppConfig.getInstance().getBooleanByKey(sp)) {
            return;
        }

        // 记录已提示
        AppConfig.getInstance().setBooleanByKey(sp);

        // 调用系统申请
        NetRequestUtil.getInstance().postEventLog("app_sys_permission", "show", "", "");
        EasyPermissions.requestPermissions(this, "为保证您的正常使用，请授予必要的权限",
                2000, PERMISSIONS);
    }

    /**
     * 启动宝箱倒计时
     */
    private void startBoxCountdown(long millis) {
        // The stored remainder is zeroed first, and each tick then rewrites it, so a restart
        // resumes from the last tick instead of the start value.
        SpUtil.putLong(this, "SP_BOX_NEW_COUNT_DOWN", 0L);
        // One tick per 1000 ms; the listener below turns each tick into text.
        boxCountDownTimer = new CountDownTimerSupport(millis, 1000);
        boxCountDownTimer.setOnCountDownTimerListener(new OnCountDownTimerListener() {
            @Override
            public void onTick(long time) {
                // 更新倒计时
                boxCountdownMillis = time;
                SpUtil.putLong(MainActivity.this, "SP_BOX_NEW_COUNT_DOWN", time);
                // Integer division gives whole seconds, so a tick of 59400 ms passes 59 to
                // formatSeconds.
                boxCountdownText.setText(TimeFormatUtil.formatSeconds(time / 1000));
            }

            @Override
            public void onFinish() {
                // 显示领取
                boxCountdownMillis = 0;
                SpUtil.putLong(MainActivity.this, "SP_BOX_NEW_COUNT_DOWN", 0L);
                TextStyleUtil.setTextSize(boxCountdownText, 14);
                boxCountdownText.setText("领取");
                // Nulling the timer makes the next box tap open the dialog instead of the wait
                // toast.
                cancelBoxCountdown();
            }

            @Override
            public void onCancel() {
            }
        });
        // The countdown uses size 16 and the claim label uses 14, so each path sets its own size.
        TextStyleUtil.setTextSize(boxCountdownText, 16);
        boxCountDownTimer.start();
    }

    /**
     * Builds a new dialog on each call, first dismissing a previous one that is still showing, and
     * wires its withdraw and open-box callbacks.
     */
    private BoxDialog createBoxDialog() {
        if (boxDialog != null) {
            if (boxDialog.isShowing() && isActivityAlive()) {
                boxDialog.dismiss();
            }
            boxDialog = null;
        }

        boxDialog = new BoxDialog(this, boxInfo, new BoxDialog.BoxDialogListener() {
            @Override
            public void onWithdraw(int type) {
                // 跳转提现
                openWithdrawPage(type);
            }

            @Override
            public void onOpenBox(String value) {
                // 打开宝箱时播放激励视频
                TipUtil.showToast(MainApplication.getAppContext(), getString(R.string.Q4));
                // Reset before the ad is shown. The profit request and the ad close can finish in
                // either order, and this flag records whether the ad has already closed (or ended
                // early). submitBoxProfit and onAdClosed read it to decide which of them reports
                // the result.
                pendingRewardAd = false;

                // This is the same position that handler message 7 preloads five seconds after
                // onCreate.
                String posId = AdManager.getPosId(MainActivity.this, "reward_rewardvideo2");
                AdManager.showRewardAd(MainActivity.this, posId, new AdCallback() {

                    @Override
                    public void onAdRewarded(String callbackId, XzAdCallbackModel result) {
                        // 提交宝箱收益
                        String info = result.getAdPosId() + "," + result.getmEcpm();
                        submitBoxProfit(value, callbackId, info);
                    }

                    @Override
                    public void onAdVideoError(XzAdCallbackModel result) {
                        // Setting the flag here means a later profit reply is handled at once in
                        // submitBoxProfit, since no close callback is counted on.
                        pendingRewardAd = true;
                        TipUtil.showToast(MainApplication.getAppContext(), "请观看完整广告，可获得大量奖励");
                    }

                    @Override
                    public void onAdClosed() {
                        pendingRewardAd = true;
                        // If the profit reply has not arrived, boxProfit is null and
                        // handleBoxProfitResult only clears it. Because the flag is now true,
                        // submitBoxProfit handles the reply when it comes.
                        if (boxDialog != null) {
                            try {
                                handleBoxProfitResult();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onAdLoadFailed() {
                    }

                    @Override
                    public void onAdShow() {
                    }
                });

                // The dialog closes as soon as the ad is requested, not when the ad closes.
                if (boxDialog != null && isActivityAlive()) {
                    boxDialog.dismiss();
                }
            }
        });
        return boxDialog;
    }

    /**
     * Registers two dynamic shortcuts that open RTSplashActivity with a shortcut_type extra, then
     * asks the launcher to pin the first. It returns early while any dynamic shortcut exists, so
     * later launches skip it.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createShortcuts() {
        // 已有动态快捷方式时不再创建
        ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);
        List<ShortcutInfo> shortcutInfoList = shortcutManager.getDynamicShortcuts();
        if (shortcutInfoList != null && shortcutInfoList.size() > 0) {
            return;
        }

        // 快捷方式通过启动页打开，并携带快捷方式类型
        Intent shortVideoIntent = new Intent(this, RTSplashActivity.class);
        shortVideoIntent.setAction(Intent.ACTION_VIEW);
        // onCreate compares this same extra with shortcut_withdraw to open page 2.
        shortVideoIntent.putExtra("shortcut_type", "shortcut_short_video");

        Intent withdrawIntent = new Intent(this, RTSplashActivity.class);
        withdrawIntent.setAction(Intent.ACTION_VIEW);
        withdrawIntent.putExtra("shortcut_type", "shortcut_withdraw");

        // 第一个短视频图标
        ShortcutInfo shortVideoShortcut = new ShortcutInfo.Builder(this, "id1")
                .setShortLabel(getString(R.string.f4))
                .setLongLabel(getString(R.string.f4))
                .setIcon(Icon.createWithResource(this, R.mipmap.e2))
                .setIntent(shortVideoIntent).build();

        ShortcutInfo withdrawShortcut = new ShortcutInfo.Builder(this, "id2")
                .setShortLabel(getString(R.string.g4))
                .setLongLabel(getString(R.string.g4))
                .setIcon(Icon.createWithResource(this, R.mipmap.f2))
                .setIntent(withdrawIntent).build();

        shortcutManager.setDynamicShortcuts(Arrays.asList(shortVideoShortcut, withdrawShortcut));

        // 请求将第一个快捷方式固定到桌面
        Intent intent = shortcutManager.createShortcutResultIntent(shortVideoShortcut);
        PendingIntent pi = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        shortcutManager.requestPinShortcut(shortVideoShortcut, pi.getIntentSender());
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    private void scheduleNotifications(String tips, int hour) {
        // Deletes events with the same title first, so repeated calls keep one set. It then adds
        // one event for each i from 0 to 14, with start times from CalendarUtil.getReminderTime(i,
        // hour). Any exception is printed and ignored.
        try {
            // 先清除旧的日历提醒，再添加 15 天的提醒
            CalendarUtil.deleteEvents(this, tips);
            for (int i = 0; i < 15; i++) {
                long startTime = CalendarUtil.getReminderTime(i, hour);
                CalendarUtil.addEvent(this, tips, "", startTime, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With the switch value 1 and audit mode off, the box moves to margins of 40 dp right and 330
     * dp top and takes a different icon. Otherwise the layout's own position stays.
     */
    private void adjustBoxPosition() {
        // 是否开启悬浮宝箱
        showFloatingBox = !isAuditMode && AppConfig.getInstance().getFloatingBoxSwitch() == 1;
        if (showFloatingBox) {
            // 右侧宝箱
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) boxLayout.getLayoutParams();
            params.rightMargin = DpUtil.dp2px(40);
            params.topMargin = DpUtil.dp2px(330);
            boxLayout.setLayoutParams(params);
            boxIcon.setImageResource(R.mipmap.e1);
        }
    }

    /**
     * 请求账户信息
     */
    private void fetchAccountInfo() {
        // The body is a fresh BaseRequestData as JSON, and the sppid header carries SignUtil's
        // signature of the same object. fetchBoxInfo and fetchGuideInfo build their requests the
        // same way.
        BaseRequestData baseRequestData = new BaseRequestData();
        String requestBody = JsonHelper.getInstance().toJson(baseRequestData);
        RequestParams params = new RequestParams(AppURL.getHOST() + AppURL.VIDEO_ACCOUNT_INFO);
        String requestSign = SignUtil.sign(baseRequestData, null);
        params.addHeader("sppid", requestSign);
        params.setBodyContentType("application/json");
        params.setBodyContent(requestBody);

        NetRequestUtil.getInstance().post(MainActivity.this, params, new NetRequestUtil.NetResponseListener() {
            @Override
            public void onSuccess(String response) {
                VideoAccountInfoResponse accountInfoResponse = JsonHelper.getInstance().fromJson(response, VideoAccountInfoResponse.class);
                // Only ret_code 1 updates the screen. A null parse, another code or a failure
                // leaves the last values shown.
                if (accountInfoResponse != null && accountInfoResponse.getRet_code() == 1) {
                    applyAccountInfo(accountInfoResponse);
                }
            }

            @Override
            public void onFailed(Throwable throwable, boolean isCallbackError) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 初始化 Tab 指示器
     */
    private void setupTabIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the titles evenly across the indicator width.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Both modes return three titles. The fourth page, the clock page outside audit
                // mode, has no title and is reached through event type 12.
                if (isAuditMode) {
                    return 3;
                }
                return 3;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // No indicator line is drawn; selection shows only through the icon swap below.
                return null;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                // Each title inflates its own layout. onDeselected and onSelected set different
                // icons for the same index, and onSelected also stores the index in currentTab.
                View customLayout = LayoutInflater.from(context).inflate(R.layout.z6, null);
                ImageView iconView = customLayout.findViewById(R.id.il);
                commonPagerTitleView.setContentView(customLayout);

                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onDeselected(int index, int totalCount) {
                        if (isAuditMode) {
                            switch (index) {
                                case 0:
                                    iconView.setImageResource(R.mipmap.Z);
                                    break;
                                case 1:
                                    iconView.setImageResource(R.mipmap.X);
                                    break;
                                case 2:
                                    iconView.setImageResource(R.mipmap.l0);
                                    break;
                            }
                        } else {
                            switch (index) {
                                case 0:
                                    iconView.setImageResource(R.mipmap.W);
                                    break;
                                case 1:
                                    iconView.setImageResource(R.mipmap.p0);
                                    break;
                                case 2:
                                    iconView.setImageResource(R.mipmap.j0);
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                    }

                    @Override
                    public void onSelected(int index, int totalCount) {
                        currentTab = index;
                        if (isAuditMode) {
                            switch (index) {
                                case 0:
                                    iconView.setImageResource(R.mipmap.Y);
                                    break;
                                case 1:
                                    iconView.setImageResource(R.mipmap.V);
                                    break;
                                case 2:
                                    iconView.setImageResource(R.mipmap.k0);
                                    break;
                            }
                        } else {
                            switch (index) {
                                case 0:
                                    iconView.setImageResource(R.mipmap.U);
                                    break;
                                case 1:
                                    iconView.setImageResource(R.mipmap.o0);
                                    break;
                                case 2:
                                    iconView.setImageResource(R.mipmap.i0);
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                    }
                });

                // Tapping the third title sets withdrawType to 2 before switching, so
                // getCurrentWithdrawTab returns 2 for that visit.
                commonPagerTitleView.setOnClickListener(view -> {
                    if (index == 2) {
                        withdrawType = 2;
                    }
                    contentPager.setCurrentItem(index, false);
                });
                return commonPagerTitleView;
            }
        });
        tabIndicator.setNavigator(commonNavigator);
        // The binding forwards pager changes to the navigator, which fires onSelected and so keeps
        // currentTab in step with swipes and code jumps.
        ViewPagerHelper.bind(tabIndicator, contentPager);
    }

    /**
     * 订阅事件消息
     */
    private void subscribeEvents() {
        // Events are delivered on the main thread so handlers can touch views, and the
        // subscription is passed to addDisposable.
        Disposable subscribe = EventBus.getInstance().toObservable(EventMessage.class).observeOn(AndroidSchedulers.mainThread()).subscribe(this::handleEventMessage);
        addDisposable(subscribe);
    }

    /**
     * 按事件类型分发处理
     */
    private void handleEventMessage(EventMessage event) throws Exception {
        // Types 1, 2, 3, 5 and 6 to 13 are handled; any other type is ignored. Type 1 refreshes
        // both the account and the guide info.
        if (event.getType() == 1) {
            fetchAccountInfo();
            fetchGuideInfo();
        } else if (event.getType() == 2) {
            if (contentPager != null) {
                contentPager.setCurrentItem(2, false);
            }
        } else if (event.getType() == 3) {
            if (lottieView != null) {
                lottieView.playAnimation();
            }
        } else if (event.getType() == 5) {
            // Type 5 sets both guides directly and skips the text, readiness and tab checks that
            // refreshGuideViews applies.
            withdrawGuideOn = event.isShow();
            if (isAuditMode) {
                packageGuideText.setVisibility(View.GONE);
                goldGuideText.setVisibility(View.GONE);
            } else {
                packageGuideText.setVisibility(withdrawGuideOn ? View.VISIBLE : View.GONE);
                goldGuideText.setVisibility(withdrawGuideOn ? View.VISIBLE : View.GONE);
            }
        } else if (event.getType() == 6) {
            selectHomeTab();
        } else if (event.getType() == 7) {
            if (contentPager != null) {
                contentPager.setCurrentItem(0, false);
            }
            showGuideDialog(event, true);
        } else if (event.getType() == 8) {
            fetchGuideInfo();
        } else if (event.getType() == 9) {
            // 延时播放提现入口动画
            int animType = event.getIntValue();
            Message message = new Message();
            message.what = 2;
            message.obj = animType;
            uiHandler.sendMessageDelayed(message, 2500);
        } else if (event.getType() == 10) {
            showGuideDialog(event, false);
        } else if (event.getType() == 11) {
            openWithdrawPage(event.getIntValue());
        } else if (event.getType() == 12) {
            if (contentPager != null) {
                contentPager.setCurrentItem(3, false);
            }
        } else if (event.getType() == 13) {
            // Type 13 shows a reward tip built from the event's int, title and amount, and hides
            // it 3000 ms later.
            TipUtil.showRewardTip(this, toastContainer, event.getIntValue(), event.getTitle(), event.getAmount());
            uiHandler.sendEmptyMessageDelayed(10, 3000);
        }
    }

    /**
     * 处理页面切换事件
     */
    private void setupPagerListeners() {
        contentPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Pages 2 and up hide the entries and guides. Pages 0 and 1 show them outside
                // audit mode and let refreshGuideViews decide the guides.
                if (position > 1) {
                    packageWithdrawLayout.setVisibility(View.GONE);
                    goldWithdrawLayout.setVisibility(View.GONE);
                    packageGuideText.setVisibility(View.GONE);
                    goldGuideText.setVisibility(View.GONE);
                } else {
                    if (isAuditMode) {
                        packageGuideText.setVisibility(View.GONE);
                        goldGuideText.setVisibility(View.GONE);
                    } else {
                        packageWithdrawLayout.setVisibility(View.VISIBLE);
                        goldWithdrawLayout.setVisibility(View.VISIBLE);
                        refreshGuideViews();
                    }
                }
                // The box uses currentTab rather than position, and shows only when boxInfo exists
                // with is_show equal to 1.
                if (currentTab > 0) {
                    // 非首个 Tab 时隐藏宝箱
                    boxLayout.setVisibility(View.GONE);
                } else {
                    if (boxInfo != null) {
                        if (boxInfo.getIs_show() == 1) {
                            boxLayout.setVisibility(View.VISIBLE);
                        } else {
                            boxLayout.setVisibility(View.GONE);
                        }
                    } else {
                        boxLayout.setVisibility(View.GONE);
                    }
                }

                String jfPageId = "page_one";
                String jfName = "首页";
                // Position 3 matches no case, so it is reported with the page_one defaults.
                switch (position) {
                    case 0:
                        jfPageId = "page_one";
                        jfName = "首页";
                        break;
                    case 1:
                        jfPageId = "page_two";
                        jfName = "第二个Tab";
                        break;
                    case 2:
                        jfPageId = "page_three";
                        jfName = "第三个Tab";
                        break;
                }

                JHMessageLogReportUtils.getInstance(MainActivity.this).messageLogReport("page", "page", jfPageId, jfName, "", -1);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // A claimed reward jumps to page 2, and collected profit plays a sound and the Lottie
        // animation.
        quizFragment.setListener(new MainQuizFragment.QuizListener() {

            @Override
            public void onRewardClaimed() {
                contentPager.setCurrentItem(2, false);
            }

            @Override
            public void onProfitCollected() {
                SoundUtil.play(R.raw.h, MainActivity.this);
                if (lottieView != null)
                    lottieView.playAnimation();
            }

            @Override
            public void onNotifyShown(int answer) {
            }
        });

        // 触发账户信息请求
        EventMessage requestEvent = new EventMessage().setType(1).setData("");
        EventBus.getInstance().post(requestEvent);
    }

    /**
     * 初始化各个 Fragment
     */
    private void initFragments(Bundle savedInstanceState) {
        // A fresh start creates every fragment. After recreation each fragment is looked up by the
        // key that onSaveInstanceState stored, and any lookup that returns null is replaced by a
        // new instance.
        if (savedInstanceState == null) {
            quizFragment = MainQuizFragment.newInstance();
            taskFragment = MainTaskFragment.newInstance();
            mineFragment = MainMineFragment.newInstance();
            clockFragment = MainClockFragment.newInstance();
            settingFragment = MainSettingFragment.newInstance();
            libFragment = FragmentLib.newInstance();
            videoFragment = MainQuestionVideoFragment.newInstance();
        } else {
            FragmentManager fragmentManager = getSupportFragmentManager();
            quizFragment = (MainQuizFragment) fragmentManager.getFragment(savedInstanceState, "mQuizFragment");
            taskFragment = (MainTaskFragment) fragmentManager.getFragment(savedInstanceState, "mMainTaskFragment");
            mineFragment = (MainMineFragment) fragmentManager.getFragment(savedInstanceState, "mMainMineFragment");
            clockFragment = (MainClockFragment) fragmentManager.getFragment(savedInstanceState, "mMainClockFragment");
            settingFragment = (MainSettingFragment) fragmentManager.getFragment(savedInstanceState, "mMainSettingFragment");
            libFragment = (FragmentLib) fragmentManager.getFragment(savedInstanceState, "mMainCYFragment");
            videoFragment = (MainQuestionVideoFragment) fragmentManager.getFragment(savedInstanceState, "mMainVideoFragment");

            if (quizFragment == null) {
                quizFragment = MainQuizFragment.newInstance();
            }
            if (taskFragment == null) {
                taskFragment = MainTaskFragment.newInstance();
            }
            if (mineFragment == null) {
                mineFragment = MainMineFragment.newInstance();
            }
            if (clockFragment == null) {
                clockFragment = MainClockFragment.newInstance();
            }
            if (settingFragment == null) {
                settingFragment = MainSettingFragment.newInstance();
            }
            if (libFragment == null) {
                libFragment = FragmentLib.newInstance();
            }
            if (videoFragment == null) {
                videoFragment = MainQuestionVideoFragment.newInstance();
            }
        }

        // Audit mode gets three pages (quiz, library, settings); otherwise there are four (quiz,
        // task, mine, clock).
        fragments.clear();
        if (isAuditMode) {
            // 审核模式
            fragments.add(quizFragment);
            fragments.add(libFragment);
            fragments.add(settingFragment);
        } else {
            fragments.add(quizFragment);
            fragments.add(taskFragment);
            fragments.add(mineFragment);
            fragments.add(clockFragment);
        }
        contentPager.setAdapter(new BaseFragmentAdapter(getSupportFragmentManager()).setList(fragments));
        // With a limit of 3, all four pages stay loaded while page 0 is shown.
        contentPager.setOffscreenPageLimit(3);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBar(this);

        // 初始化变量与视图
        PrefKeys.accountReady = true;
        // These saved totals become the start values of the header animations.
        lastAmount = SpUtil.getFloat(this, "SP_LAST_AMOUNT", 0);
        lastCoinAmount = SpUtil.getInt(this, "SP_LAST_AMOUNT_YB", 0);
        isAuditMode = AppConfig.getInstance().isAuditMode();
        // 读取保存的宝箱倒计时
        boxCountdownMillis = SpUtil.getLong(this, "SP_BOX_NEW_COUNT_DOWN", 0);
        if (isAuditMode) {
            packageWithdrawLayout.setVisibility(View.GONE);
            goldWithdrawLayout.setVisibility(View.GONE);
            boxLayout.setVisibility(View.GONE);
        } else {
            packageWithdrawLayout.setVisibility(View.VISIBLE);
            goldWithdrawLayout.setVisibility(View.VISIBLE);
            // Only outside audit mode is the box fetched; in audit mode it stays hidden.
            fetchBoxInfo(true);
        }
        // Runs after isAuditMode is read, because the floating position depends on it.
        adjustBoxPosition();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 首页快捷方式
            if (!isAuditMode) {
                createShortcuts();
            }
        }

        // initFragments must come before setupPagerListeners, which sets a listener on
        // quizFragment. subscribeEvents must come before it too, because setupPagerListeners posts
        // the first type 1 event.
        initFragments(savedInstanceState);
        setupTabIndicator();
        subscribeEvents();
        setupPagerListeners();
        if ("shortcut_withdraw".equals(getIntent().getStringExtra("shortcut_type"))) {
            contentPager.setCurrentItem(2, false);
            // The box reply comes after this choice; as after a tab change, only the first tab shows the box.
            boxLayout.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
                if (currentTab > 0) {
                    boxLayout.setVisibility(View.GONE);
                }
            });
        }

        // 申请权限
        if (!isAuditMode) {
            askPermissions("is_show_permission1");
        }

        // 延时加载
        uiHandler.sendEmptyMessageDelayed(9, 1000);
        uiHandler.sendEmptyMessageDelayed(7, 5000);
        uiHandler.sendEmptyMessageDelayed(8, 10000);
        // The first page is reported here, since the pager listener reports only later selections.
        JHMessageLogReportUtils.getInstance(this).messageLogReport("page", "page", "page_one", "首页",
                "", -1);

        // 广告 SDK 的页面不做 AutoSize 适配
        AutoSizeConfig.getInstance().getExternalAdaptManager()
                .addCancelAdaptOfActivity(com.qq.e.ads.ADActivity.class)
                .addCancelAdaptOfActivity(com.qq.e.ads.PortraitADActivity.class)
                .addCancelAdaptOfActivity(com.qq.e.ads.LandscapeADActivity.class)
                .addCancelAdaptOfActivity(com.qq.e.ads.RewardvideoPortraitADActivity.class)
                .addCancelAdaptOfActivity(Stub_Activity.class)
                .addCancelAdaptOfActivity(Stub_Standard_Activity.class)
                .addCancelAdaptOfActivity(Stub_Standard_Activity_T.class)
                .addCancelAdaptOfActivity(Stub_Standard_Landscape_Activity.class)
                .addCancelAdaptOfActivity(Stub_SingleTask_Activity_T.class)
                .addCancelAdaptOfActivity(Stub_SingleTask_Activity.class)
                .addCancelAdaptOfActivity(AppPrivacyPolicyActivity.class)
                .addCancelAdaptOfActivity(AppDetailInfoActivity.class)
                .addCancelAdaptOfActivity(TTDelegateActivity.class)
                .addCancelAdaptOfActivity(JumpKllkActivity.class)
                .addCancelAdaptOfActivity(DownloadTaskDeleteActivity.class)
                .addCancelAdaptOfActivity(JumpUnknownSourceActivity.class)
                .addCancelAdaptOfActivity(Stub_Standard_Portrait_Activity.class);
    }

    @Override
    public void onDestroy() {
        // Cancelling stops the update listeners, the box countdown and the delayed messages from
        // writing text and preferences after destroy.
        super.onDestroy();
        cancelBoxCountdown();
        uiHandler.removeCallbacksAndMessages(null);
        if (amountAnimator != null) {
            amountAnimator.cancel();
            amountAnimator = null;
        }

        if (coinAnimator != null) {
            coinAnimator.cancel();
            coinAnimator = null;
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        // A grant that includes WRITE_CALENDAR, on API 24 or later with CalendarUtil enabled,
        // sends handler message 6 one second later, and that message writes the reminders on a
        // background thread.
        if (perms.size() > 0 && perms.contains(Manifest.permission.WRITE_CALENDAR)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (CalendarUtil.isEnabled()) {
                    uiHandler.sendEmptyMessageDelayed(6, 1000);
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding lets EasyPermissions call onPermissionsGranted or onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);

        // Only the first result is logged.
        if (grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 用户同意
                NetRequestUtil.getInstance().postEventLog("app_sys_permission", "agree", "", "");
            } else {
                // 拒绝
                NetRequestUtil.getInstance().postEventLog("app_sys_permission", "refuse", "", "");
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The support FragmentManager's own saved entry is overwritten with null, and the page
        // fragments that are added are then stored by putFragment under the keys initFragments
        // reads.
        outState.putParcelable("android:support:fragments", null);
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (quizFragment != null && quizFragment.isAdded()) {
            fragmentManager.putFragment(outState, "mQuizFragment", quizFragment);
        }
        if (taskFragment != null && taskFragment.isAdded()) {
            fragmentManager.putFragment(outState, "mMainTaskFragment", taskFragment);
        }
        if (mineFragment != null && mineFragment.isAdded()) {
            fragmentManager.putFragment(outState, "mMainMineFragment", mineFragment);
        }
        if (settingFragment != null && settingFragment.isAdded()) {
            fragmentManager.putFragment(outState, "mMainSettingFragment", settingFragment);
        }
        if (clockFragment != null && clockFragment.isAdded()) {
            fragmentManager.putFragment(outState, "mMainClockFragment", clockFragment);
        }
        if (libFragment != null && libFragment.isAdded()) {
            fragmentManager.putFragment(outState, "mMainCYFragment", libFragment);
        }
    }

    /**
     * 请求宝箱信息
     */
    private void fetchBoxInfo(boolean show) {
        BaseRequestData baseRequestData = new BaseRequestData();
        String requestBody = JsonHelper.getInstance().toJson(baseRequestData);
        RequestParams params = new RequestParams(AppURL.getHOST() + AppURL.VIDEO_BOX_INFO);
        String requestSign = SignUtil.sign(baseRequestData, null);
        params.addHeader("sppid", requestSign);
        params.setBodyContentType("application/json");
        params.setBodyContent(requestBody);

        NetRequestUtil.getInstance().post(MainActivity.this, params, new NetRequestUtil.NetResponseListener() {
            @Override
            public void onSuccess(String response) {
                // boxInfo is replaced by every reply, including a failed parse that gives null, so
                // onPageSelected always reads the latest state.
                boxInfo = JsonHelper.getInstance().fromJson(response, VideoBoxInfoResponse.class);
                if (boxInfo != null && boxInfo.getRet_code() == 1) {
                    if (boxInfo.getIs_show() == 1 && show) {
                        boxLayout.setVisibility(View.VISIBLE);
                        // A running timer is left alone. With no timer, a saved remainder above
                        // zero resumes the wait, for example 42000 ms restarts at 42 s; zero shows
                        // the claim label.
                        if (boxCountDownTimer == null && boxCountdownMillis > 0) {
                            // 继续未结束的倒计时
                            startBoxCountdown(boxCountdownMillis);
                        } else if (boxCountDownTimer == null) {
                            TextStyleUtil.setTextSize(boxCountdownText, 14);
                            boxCountdownText.setText("领取");
                        }
                    } else {
                        boxLayout.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailed(Throwable throwable, boolean isCallbackError) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * data is the encrypted string of box value, ad position and eCPM joined by commas. The ad
     * callback id goes separately as adv_requestid, and the request's signature goes in sppid.
     */
    private void submitBoxProfit(String boxValue, String adRequestId, String adInfo) {
        VideoBoxProfitRequest request = new VideoBoxProfitRequest();
        request.setData(SignUtil.encrypt(boxValue + "," + adInfo));
        request.setAdv_requestid(adRequestId);
        String postBody = JsonHelper.getInstance().toJson(request);
        RequestParams params = new RequestParams(AppURL.getHOST() + AppURL.VIDEO_BOX_PROFIT);
        String requestSign = SignUtil.sign(request, null);
        params.addHeader("sppid", requestSign);
        params.setBodyContentType("application/json");
        params.setBodyContent(postBody);
        NetRequestUtil.getInstance().post(MainActivity.this, params, new NetRequestUtil.NetResponseListener() {
            @Override
            public void onFailed(Throwable throwable, boolean isCallbackError) {
                // If the ad already closed, the failure is shown now and the box is reloaded.
                // Otherwise a stub with ret_code -100 is stored, and onAdClosed shows the same
                // failure through handleBoxProfitResult.
                if (pendingRewardAd) {
                    ToastUtil.show("宝箱领取失败，请稍后再试");
                    cancelBoxCountdown();
                    fetchBoxInfo(true);
                } else {
                    boxProfit = new VideoBoxProfitResponse();
                    boxProfit.setRet_code(-100);
                }
                pendingRewardAd = false;
            }

            @Override
            public void onSuccess(String response) {
                boxProfit = JsonHelper.getInstance().fromJson(response, VideoBoxProfitResponse.class);
                // If the ad is still open, the response is only stored in boxProfit, and onAdClosed
                // handles it later. If the ad has already closed, it is handled here. The flag is
                // cleared either way.
                if (pendingRewardAd) {
                    try {
                        handleBoxProfitResult();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                pendingRewardAd = false;
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 请求引导配置
     */
    private void fetchGuideInfo() {
        BaseRequestData baseRequestData = new BaseRequestData();
        String requestBody = JsonHelper.getInstance().toJson(baseRequestData);
        RequestParams params = new RequestParams(AppURL.getHOST() + AppURL.VIDEO_GUIDE_INFO);
        String requestSign = SignUtil.sign(baseRequestData, null);
        params.addHeader("sppid", requestSign);
        params.setBodyContentType("application/json");
        params.setBodyContent(requestBody);

        NetRequestUtil.getInstance().post(params, new NetRequestUtil.NetResponseListener() {
            @Override
            public void onSuccess(String response) {
                VideoGuideInfoResponse guideInfoResponse = JsonHelper.getInstance().fromJson(response, VideoGuideInfoResponse.class);
                if (guideInfoResponse != null) {
                    if (guideInfoResponse.getRet_code() == 1) {
                        int taskNum = guideInfoResponse.getTask_num();
                        int clockNum = guideInfoResponse.getClockin_num();
                        String clockinGuide = guideInfoResponse.getClockin_guide();
                        if (taskNum > 0 && !isAuditMode) {
                            NetRequestUtil.getInstance().postEventLog("mission_red_dot_show", "mission_red_dot_show", "", "");
                            taskBadge.setVisibility(View.VISIBLE);
                            taskBadge.setText(String.valueOf(taskNum));
                        } else {
                            taskBadge.setVisibility(View.GONE);
                        }
                        clockinBadge.setVisibility(View.GONE);
                        redDot.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailed(Throwable throwable, boolean isCallbackError) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Created on the thread that constructs the activity. The callback returns false, so Handler's
     * own handleMessage runs after it.
     */
    private Handler uiHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 1:
                    redDot.setVisibility(View.GONE);
                    break;
                case 2:
                    int type = (int) msg.obj;
                    if (type == 1) {
                        ViewAnimUtil.startAnim(packageWithdrawLayout);
                    } else if (type == 2) {
                        ViewAnimUtil.startAnim(goldWithdrawLayout);
                    } else {
                        ViewAnimUtil.startAnim(packageWithdrawLayout);
                        ViewAnimUtil.startAnim(goldWithdrawLayout);
                    }

                    break;
                case 6:
                    try {
                        // Calendar writes run on the background executor so the main thread is not
                        // blocked.
                        DefaultExecutorSupplier.getInstance().forBackgroundTasks().execute(new Runnable() {
                            @Override
                            public void run() {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    showMealTips();
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 9:
                    // Messages 9, 8 and 7 are sent only by onCreate, at 1, 10 and 5 seconds.
                    AdManager.preloadAd(MainActivity.this, "reward_video");
                    break;
                case 8:
                    AdManager.preloadRewardAd(MainActivity.this, "reward_rewardvideo1", false);
                    break;
                case 7:
                    AdManager.preloadRewardAd(MainActivity.this, "reward_rewardvideo2", false);
                    break;
                case 10:
                    // Each reward tip schedules this hide 3000 ms later.
                    toastContainer.setVisibility(View.GONE);
                    break;
            }
            return false;
        }
    });

    /**
     * On success the tip shows the coin profit, for example coin_profit 30 shows "+30", and a new
     * 60 s countdown starts. On failure, -100 shows the generic toast and other codes show
     * msg_desc when it is present. Clearing boxProfit stops the same reply from being handled
     * twice.
     */
    private void handleBoxProfitResult() {
        if (boxProfit != null && boxProfit.getRet_code() == 1) {
            // 领取成功
            int coinAmount = boxProfit.getCoin_profit();
            TipUtil.showRewardTip(MainActivity.this, toastContainer, 2, "", "+" + coinAmount);
            uiHandler.sendEmptyMessageDelayed(10, 3000);
            // 重新计时
            cancelBoxCountdown();
            // Each claim starts a fixed 60000 ms wait, saved each tick so it survives a restart.
            startBoxCountdown(60000);
            // The refetch refreshes is_show; the new timer is already set, so fetchBoxInfo leaves
            // it running.
            fetchBoxInfo(true);
        } else {
            if (boxProfit != null) {
                if (boxProfit.getRet_code() == -100) {
                    ToastUtil.show("宝箱领取失败，请稍后再试");
                    cancelBoxCountdown();
                    fetchBoxInfo(true);
                } else if (!TextUtils.isEmpty(boxProfit.getMsg_desc())) {
                    ToastUtil.show(boxProfit.getMsg_desc());
                    fetchBoxInfo(true);
                }
            }
        }
        boxProfit = null;
    }

    /**
     * 展示引导提示弹窗
     */
    private void showGuideDialog(EventMessage msg, boolean off) {
        final String amount = msg.getAmount();
        // An empty amount or the literal "0" shows no dialog.
        if (TextUtils.isEmpty(amount)) {
            return;
        }
        if ("0".equals(amount)) {
            return;
        }
        final String content = msg.getContent();

        if (guideDialog != null) {
            if (guideDialog.isShowing() && isActivityAlive()) {
                guideDialog.dismiss();
            }
            guideDialog = null;
        }

        // Event type 7 passes off as true after jumping to page 0, and type 10 passes false. With
        // off true both dismiss and confirm show the amount tip; with off false only confirm shows
        // it, after selecting the home tab.
        guideDialog = new WithdrawGuideDialog(MainActivity.this, off, amount, content, new WithdrawGuideDialog.WithdrawGuideListener() {
            @Override
            public void onDismiss() {
                if (off) {
                    TipUtil.showRewardTip(MainActivity.this, toastContainer, 2, "", amount);
                    uiHandler.sendEmptyMessageDelayed(10, 3000);
                }
            }

            @Override
            public void onWithdraw(int type) {
                openWithdrawPage(type);
            }

            @Override
            public void onConfirm() {
                if (!off) {
                    selectHomeTab();
                }
                TipUtil.showRewardTip(MainActivity.this, toastContainer, 2, "", amount);
                uiHandler.sendEmptyMessageDelayed(10, 3000);
            }
        });
        guideDialog.show();
    }

    /**
     * 取消宝箱倒计时
     */
    private void cancelBoxCountdown() {
        if (boxCountDownTimer != null) {
            boxCountDownTimer.stop();
            boxCountDownTimer = null;
        }
    }

    /**
     * 处理账户信息返回，更新界面显示
     */
    private void applyAccountInfo(VideoAccountInfoResponse response) {

        // Marks account info as loaded so refreshGuideViews may show guides. The four values are
        // also saved through SpUtil.
        PrefKeys.accountReady = true;

        final String amount = response.getAccount_amount();
        accountTip = response.getAccount_tip();
        final String coinAmount = response.getCoin_amount();
        coinTip = response.getCoin_tip();

        SpUtil.putString(this, "SP_ACCOUNT_AMOUNT", amount);
        SpUtil.putString(this, "SP_COIN_AMOUNT", coinAmount);
        SpUtil.putString(this, "SP_ACCOUNT_AMOUNT_TIP", accountTip);
        SpUtil.putString(this, "SP_COIN_AMOUNT_TIP", coinTip);

        if (!isAuditMode) {
            // Outside audit mode an ongoing notification repeats the cash total with 元 and the
            // coin count.
            NotificationHelper.showOngoingNotification(MainApplication.getAppContext(), amount + "元", coinAmount);
        }

        // 账户金额
        if (!TextUtils.isEmpty(amount)) {
            try {
                // Animates only when the parsed amount differs from lastAmount: a last value of
                // 1.2 and a new 1.5 count up over 2500 ms, while equal values set the text at
                // once. A non-numeric amount throws NumberFormatException, which is caught below
                // and leaves the text as it was.
                if (lastAmount != Float.parseFloat(amount)) {
                    amountAnimator = ValueAnimator.ofFloat(lastAmount, Float.parseFloat(amount));
                    amountAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            // Every frame saves the final amount, not the frame value, so an
                            // interrupted animation still starts from the new total on the next
                            // update or launch.
                            float valueEnd = Float.parseFloat(animation.getAnimatedValue().toString());
                            if (accountAmountText != null) {
                                accountAmountText.setText(NameMaskUtil.getInstance().format(valueEnd) + "元");
                            }
                            lastAmount = Float.parseFloat(amount);
                            SpUtil.putFloat(MainActivity.this, "SP_LAST_AMOUNT", lastAmount);
                        }
                    });
                    amountAnimator.setDuration(2500);
                    amountAnimator.start();
                } else {
                    if (accountAmountText != null)
                        accountAmountText.setText(amount + "元");
                }
            } catch (NumberFormatException numberFormatException) {
                numberFormatException.printStackTrace();
            }
        }

        // 金币数量
        if (!TextUtils.isEmpty(coinAmount)) {
            try {
                // Coins are parsed as int, so a value such as "12.5" throws and the coin text is
                // left unchanged.
                if (lastCoinAmount != Integer.parseInt(coinAmount)) {
                    coinAnimator = ValueAnimator.ofInt(lastCoinAmount, Integer.parseInt(coinAmount));
                    coinAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            int valueEnd = Integer.parseInt(animation.getAnimatedValue().toString());
                            if (coinAmountText != null)
                                coinAmountText.setText(String.valueOf(valueEnd));

                            // As with cash, the final coin count is saved on every frame.
                            lastCoinAmount = Integer.parseInt(coinAmount);
                            SpUtil.putInt(MainActivity.this, "SP_LAST_AMOUNT_YB", lastCoinAmount);
                        }
                    });
                    coinAnimator.setDuration(2500);
                    coinAnimator.start();
                } else {
                    if (coinAmountText != null)
                        coinAmountText.setText(coinAmount);
                }
            } catch (NumberFormatException numberFormatException) {
                numberFormatException.printStackTrace();
            }
        }

        refreshGuideViews();

        // 更新答题进度
        if (quizFragment != null) {
            questionNo = response.getQuestion_no();
            int rightNum = response.getRight_num();
            quizFragment.updateQuizNumber(questionNo, rightNum);
        }
    }

    @Event(type = View.OnClickListener.class, value = {R.id.ml, R.id.nl, R.id.fk})
    @SuppressLint("NonConstantResourceId")
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.fk:
                // Rapid repeat taps on the box are dropped by ClickGuard.
                if (ClickGuard.isFastClick()) {
                    return;
                }
                // While a countdown runs, the displayed remaining time is put into string K4 and
                // shown as a toast instead of opening the dialog.
                if (boxCountDownTimer != null && boxCountdownMillis > 0) {
                    // 倒计时未结束，提示剩余时间
                    String time = boxCountdownText.getText().toString();
                    TipUtil.showToast(this, String.format(getResources().getString(R.string.K4), time));
                    return;
                }

                // Once the countdown has ended, or none was started, each tap builds a new dialog
                // and shows it.
                createBoxDialog().show();
                break;
            case R.id.ml:
                openWithdrawPage(1);
                break;
            case R.id.nl:
                openWithdrawPage(2);
                break;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    public void showMealTips() {
        try {
            String early = "早餐结束后来" + getResources().getString(R.string.L0) + "获得快乐吧";
            String noon = "中午休息时来" + getResources().getString(R.string.L0) + "赚钱提现吧";
            String late = "工作辛苦了来" + getResources().getString(R.string.L0) + "放松一下吧";
            scheduleNotifications(early, 8);
            scheduleNotifications(noon, 12);
            scheduleNotifications(late, 18);
        } catch (Throwable t) {
        }
    }

    /**
     * Returns 1 or 2 once a withdraw entry or the third tab was chosen; before that, -1 maps to
     * AppConfig's default.
     */
    public int getCurrentWithdrawTab() {
        if (withdrawType == -1) {
            return AppConfig.getInstance().getDefaultTxSelect();
        } else {
            return withdrawType;
        }
    }

    public void selectHomeTab() {
        if (contentPager != null) {
            contentPager.setCurrentItem(0,false);
        }
    }

    /**
     * 返回键处理：两次返回确认退出
     */
    @Override
    public void onBackPressed() {
        // A second press within 2000 ms finishes the activity. Presses at 0 and 1500 ms exit,
        // while presses at 0 and 2500 ms toast twice. The first press always toasts, because
        // lastBackPressTime starts at 0.
        long now = System.currentTimeMillis();

        if ((now - lastBackPressTime) > TimeUnit.SECONDS.toMillis(2)) {

            AppNavigator.getInstance().showToast("再按一次退出程序");
            lastBackPressTime = now;
        } else {
            finish();
        }
    }
}

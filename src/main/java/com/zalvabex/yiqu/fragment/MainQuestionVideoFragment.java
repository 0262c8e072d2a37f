/*
 * Runs the main quiz page. It loads pages of questions, shows one at a time with two sliding
 * options, plays a clip or looping music, sends the chosen answer and turns the result into
 * reward, ad and luck-cash flows. questionIndex and serialRight advance after each answer and are
 * saved in showCurrentQuestion, which also moves to the next page when one is used up. Reward
 * settlement waits for both the profit reply and the ad close, coordinated through profitResponse
 * and isRewardPending. Results leave as type 1 and 13 bus posts, and a danmu loop restarts itself
 * through message 4.
 */
package com.zalvabex.yiqu.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.common.utils.JsonHelper;
import com.android.common.utils.LogUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.zalvabex.yiqu.R;
import com.zalvabex.yiqu.application.MainApplication;
import com.zalvabex.yiqu.base.BaseFragment;
import com.zalvabex.yiqu.listener.AdCallback;
import com.zalvabex.yiqu.dialog.GuideDialog;
import com.zalvabex.yiqu.dialog.LoadingDialog;
import com.zalvabex.yiqu.dialog.LuckDrawDialog;
import com.zalvabex.yiqu.dialog.NewRedPacketDialog;
import com.zalvabex.yiqu.dialog.NewUserDialog;
import com.zalvabex.yiqu.dialog.RedPacketDialog;
import com.zalvabex.yiqu.dialog.RewardDialog;
import com.zalvabex.yiqu.dialog.RewardResultDialog;
import com.zalvabex.yiqu.event.EventBus;
import com.zalvabex.yiqu.event.EventMessage;
import com.zalvabex.yiqu.net.AppURL;
import com.zalvabex.yiqu.net.NetRequestUtil;
import com.zalvabex.yiqu.net.request.AnswerProfitRequest;
import com.zalvabex.yiqu.net.request.AnswerResultRequest;
import com.zalvabex.yiqu.net.request.BaseRequestData;
import com.zalvabex.yiqu.net.request.LuckCashToastRequest;
import com.zalvabex.yiqu.net.request.LuckInfoRequest;
import com.zalvabex.yiqu.net.request.QuestionListRequest;
import com.zalvabex.yiqu.net.response.AnswerListResponse;
import com.zalvabex.yiqu.net.response.AnswerProfitResponse;
import com.zalvabex.yiqu.net.response.AnswerResultResponse;
import com.zalvabex.yiqu.net.response.LuckCashToastResponse;
import com.zalvabex.yiqu.net.response.LuckInfoResponse;
import com.zalvabex.yiqu.net.response.LuckRewardResponse;
import com.zalvabex.yiqu.net.response.QuestionInfo;
import com.zalvabex.yiqu.net.response.video.VideoDanMuListResponse;
import com.zalvabex.yiqu.settings.AppConfig;
import com.zalvabex.yiqu.utils.AdManager;
import com.zalvabex.yiqu.utils.ClickGuard;
import com.zalvabex.yiqu.utils.DpUtil;
import com.zalvabex.yiqu.utils.SignUtil;
import com.zalvabex.yiqu.utils.SoundUtil;
import com.zalvabex.yiqu.utils.SpUtil;
import com.zalvabex.yiqu.utils.TimeFormatUtil;
import com.zalvabex.yiqu.utils.TipUtil;
import com.zalvabex.yiqu.utils.ToastUtil;
import com.zalvabex.yiqu.utils.XzAdCallbackModel;
import com.zalvabex.yiqu.widget.text.SerifHeiMediumTextView;

import in.xiandan.countdowntimer.CountDownTimerSupport;
import in.xiandan.countdowntimer.OnCountDownTimerListener;

import java.io.InputStream;
import java.util.List;
import java.util.Random;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 主界面  题库
 */

@ContentView(R.layout.h2)
public class MainQuestionVideoFragment extends BaseFragment {
    @ViewInject(R.id.yn)
    TextView correctCountText;
    @ViewInject(R.id.ao)
    TextView countTotalText;
    @ViewInject(R.id.Ln)
    SerifHeiMediumTextView questionText;
    /**
     * Visible only for type 2 questions, whose desc is loaded into it as an image URL.
     */
    @ViewInject(R.id.Kn)
    ImageView pictureImage;
    @ViewInject(R.id.Jn)
    CheckBox danMuCheckBox;
    @ViewInject(R.id.Bn)
    RelativeLayout danMuContainer;
    @ViewInject(R.id.gk)
    LinearLayout bottomBar;
    /**
     * The tens and ones digit images together show serialRight, capped at 99.
     */
    @ViewInject(R.id.Qj)
    ImageView tensDigitImage;
    @ViewInject(R.id.Pj)
    ImageView onesDigitImage;
    @ViewInject(R.id.En)
    TextView tipText;
    @ViewInject(R.id.An)
    ProgressBar loadingBar;
    @ViewInject(R.id.zn)
    ImageView coinIcon;
    @ViewInject(R.id.Cn)
    ImageView luckBoxImage;
    @ViewInject(R.id.tn)
    TextView answerHintText;
    @ViewInject(R.id.mn)
    SerifHeiMediumTextView optionAText;
    @ViewInject(R.id.on)
    SerifHeiMediumTextView optionBText;
    @ViewInject(R.id.nn)
    RelativeLayout optionAButton;
    @ViewInject(R.id.pn)
    RelativeLayout optionBButton;
    /**
     * Hidden when the envelope (zo) is clicked, and shown again when a type 1 luck result dialog
     * is dismissed.
     */
    @ViewInject(R.id.q8)
    ImageView redPacketBadge;
    @ViewInject(R.id.vn)
    ImageView optionAHintIcon;
    @ViewInject(R.id.h7)
    ImageView optionABadgeIcon;
    @ViewInject(R.id.j7)
    ImageView optionBHintIcon;
    @ViewInject(R.id.i7)
    ImageView optionBBadgeIcon;
    /**
     * Pulling reloads the current page without touching questionIndex.
     */
    @ViewInject(R.id.dq)
    SwipeRefreshLayout refreshLayout;
    @ViewInject(R.id.oo)
    RelativeLayout luckCashLayout;
    @ViewInject(R.id.zo)
    RelativeLayout luckCashEnvelope;
    /**
     * Its text is the state that the zo click reads: a "再猜" prompt, "立即提现" or a countdown.
     */
    @ViewInject(R.id.us)
    SerifHeiMediumTextView luckCashText;
    /**
     * Its text is the state that the oo click reads: "100%提现" or a countdown ending in "后消失".
     */
    @ViewInject(R.id.Nr)
    SerifHeiMediumTextView withdrawButtonText;
    @ViewInject(R.id.un)
    LinearLayout bottomBarExtra;
    @ViewInject(R.id.qn)
    Button leftButton;
    @ViewInject(R.id.rn)
    Button rightButton;
    /**
     * Hidden when oo is clicked, and shown again when a type 2 luck result dialog is dismissed.
     */
    @ViewInject(R.id.p8)
    ImageView redPacketIcon;
    @ViewInject(R.id.Jj)
    RelativeLayout topLayout;
    /**
     * Rows A and B are moved by danMuAnimator and filled by showDanMu.
     */
    @ViewInject(R.id.Sn)
    RelativeLayout danMuLayoutA;
    @ViewInject(R.id.Tn)
    RelativeLayout danMuLayoutB;
    @ViewInject(R.id.Pn)
    ImageView danMuIconA;
    @ViewInject(R.id.Qn)
    ImageView danMuIconB;
    @ViewInject(R.id.Nn)
    TextView danMuTextA;
    @ViewInject(R.id.On)
    TextView danMuTextB;
    // 当前弹幕索引
    private int danMuIndex = 0;
    /**
     * progressCurrent is sent with the answer result event logs.
     */
    private int progressCurrent;
    /**
     * Set together with progressCurrent in updateCounter and shown in countTotalText.
     */
    private int progressTotal;
    // 试题列表
    private List<QuestionInfo> questionList;
    // 当前加载的页码
    private int pageNumber;
    // 当前试题
    private QuestionInfo currentQuestion;
    // 当前试题索引
    private int questionIndex;
    // 回调
    private QuestionListener questionListener;
    // 试题类型
    private int questionType = 1;
    // 加载动画
    private LoadingDialog loadingDialog;
    // 连续答对次数
    private int serialRight;
    private int rewardMode;
    // 最近一次答题结果
    private AnswerResultResponse lastAnswerResult;
    // 闪动图标倒计时
    private CountDownTimer countDownTimer;
    // 音频播放
    private MediaPlayer bgmPlayer;
    private MediaPlayer soundPlayer;
    /**
     * Created in onAttach, then released and set to null in onDetach, which is why
     * setVideoPlayWhenReady checks for null.
     */
    private SimpleExoPlayer videoPlayer;
    private DefaultTrackSelector trackSelector;
    /**
     * Set in onViewCreated and used to read the streak digit images from assets.
     */
    private AssetManager assetManager;
    // 动画
    private AnimatorSet slideInAnimator;
    private AnimatorSet rotateAnimator;
    /**
     * Built once in initDanMuAnimation. Each time it ends, message 4 is queued, which fills the
     * next pair and may start it again.
     */
    private AnimatorSet danMuAnimator;
    // 弹幕
    private List<VideoDanMuListResponse.DanMuInfo> danMuList;
    /**
     * Mirrors the SP_QUESTION_DANMU_STATUS preference. Case 4 reads it to decide whether the loop
     * continues.
     */
    private boolean isDanMuEnabled;
    // 第一次进入
    private boolean isFirstEnter;
    // Dialog
    private RewardDialog rewardVideoDialog;
    /**
     * Each dialog field keeps the latest instance. Its getter dismisses and drops the previous one
     * before building a new one, so only one of each kind exists.
     */
    private RewardResultDialog rewardResultDialog;
    private LuckDrawDialog luckDrawDialog;
    private RedPacketDialog redPacketDialog;
    private NewUserDialog newUserDialog;
    private NewRedPacketDialog newRedPacketDialog;
    // 广告收益
    private AnswerProfitResponse profitResponse;
    /**
     * Copied from the resultType passed to reportAnswerProfit, and posted as the reward type by
     * settleProfit.
     */
    private int profitType;
    /**
     * Together with profitResponse this is a two-party handshake. Whichever comes second, the ad
     * close or the profit reply, runs settleProfit.
     */
    private boolean isRewardPending = false;
    // 提现倒计时
    private CountDownTimerSupport withdrawCountDown;
    /**
     * Drives luckCashText for answer_cash type 3. withdrawCountDown drives withdrawButtonText in
     * the same way.
     */
    private CountDownTimerSupport redeemCountDown;
    /**
     * Audit mode from AppConfig. It hides the reward views and routes answers to
     * showVipAnswerResult.
     */
    private boolean isNoReward;
    /**
     * Checked by updateLuckCashUi, so luck replies change nothing while cash is off.
     */
    private boolean isCashEnabled;
    // 延时显示加载框
    private Handler mainHandler;
    private Runnable showLoadingRunnable;
    private Handler delayHandler;
    /**
     * Built without a Looper argument, so it uses the looper of the thread that constructs the
     * fragment.
     */
    private Handler messageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                // Messages 1 and 2 come only from showVipAnswerResult, 500 ms after the answer is
                // coloured.
                case 1:
                    SoundUtil.play(R.raw.i, getContext());
                    // A type 1 post with an empty coin is the same refresh event the clock-in page
                    // sends after a claim.
                    EventBus.getInstance().post(new EventMessage().setType(1).setCoin(""));
                    ToastUtil.show("恭喜！答题正确！");
                    // Both are updated before showCurrentQuestion, which persists them.
                    questionIndex++;
                    serialRight++;
                    showCurrentQuestion();
                    break;
                case 2:
                    SoundUtil.play(R.raw.g, getContext());
                    EventBus.getInstance().post(new EventMessage().setType(1).setCoin(""));
                    ToastUtil.show("答题错误。");
                    questionIndex++;
                    // A wrong answer resets the streak before it is saved.
                    serialRight = 0;
                    showCurrentQuestion();
                    break;
                // Message 4 is queued by onAnimationEnd of the danmu set.
                case 4:
                    try {
                        // Every guard is checked, because the message can arrive after the list,
                        // the views or the activity are gone.
                        if (danMuLayoutA != null && danMuLayoutB != null && danMuList != null && danMuList.size() > 0) {
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                // Two calls advance the index twice, so each round shows a new
                                // pair. With a single item both calls return that item, and
                                // onAnimationStart hides row B.
                                VideoDanMuListResponse.DanMuInfo firstDanMu = nextDanMu();
                                VideoDanMuListResponse.DanMuInfo secondDanMu = nextDanMu();
                                showDanMu(firstDanMu, secondDanMu);

                                // Message 4 also arrives after setDanMuEnabled(false) ends the
                                // set. The next pair is still filled in, but the animator restarts
                                // only while danmu is enabled.
                                if (isDanMuEnabled) {
                                    danMuAnimator.start();
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any exception only ends this round. The loop does not restart from here.
                        e.printStackTrace();
                    }
                    break;
            }
            // Returning false lets the Handler's own handleMessage run as well, and here that does
            // nothing.
            return false;
        }
    });

    /**
     * Takes no arguments, so all state comes from preferences and server replies.
     */
    public static MainQuestionVideoFragment newInstance() {
        return new MainQuestionVideoFragment();
    }

    /**
     * With no listener set, onLeavePage and onProfitSettled are skipped.
     */
    public void setQuestionListener(QuestionListener listener) {
        this.questionListener = listener;
    }

    protected void initData() {
        // mainHandler runs on the main looper. It posts the delayed loading dialog and the 600 ms
        // step to the next question, and it is created again on each call.
        mainHandler = new Handler(Looper.getMainLooper());
        // Read here as well as in onViewCreated, because initData can run inside onCreateView,
        // before onViewCreated.
        isNoReward = AppConfig.getInstance().isAuditMode();
        // 只有第一次进入的时候  才会出现动画提示
        isFirstEnter = SpUtil.getBoolean(requireContext(), "SP_FIRST_ENTER", true);
        // Danmu defaults to on, except in no-reward mode, where it defaults to off.
        isDanMuEnabled = SpUtil.getBoolean(requireContext(), "SP_QUESTION_DANMU_STATUS", !isNoReward);

        // Page and position come from SpUtil, so the quiz resumes at the question
        // showCurrentQuestion last saved.
        pageNumber = SpUtil.getQuestionPage();
        questionIndex = SpUtil.getQuestionPosition();

        LogUtil.e("currentPage ----> " + pageNumber + " ,currentPosition ----> " + questionIndex);
        // The streak is restored from SpUtil too, so a restart keeps the count shown in the digit
        // images.
        serialRight = SpUtil.getSerialRight();
        // 试题
        loadQuestions(pageNumber);
        // Danmu and the new-user dialog are skipped entirely in no-reward mode.
        if (!isNoReward) {
            // 弹幕
            loadDanMuList();
            // 新人
            if (SpUtil.getBoolean(getContext(), "SP_IS_SHOW_NEW_USER", false)) {
                // Shown only while SP_IS_SHOW_NEW_USER is true. Dismissing this dialog clears the
                // flag, and so does the new red packet dialog's result.
                showNewUserDialog();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // view被创建出来了
        isViewCreated = true;
        // 判断是否需要初始化数据
        handleVisibility();
        // isViewCreated is set, and initData may run, before inject returns. initData must
        // therefore not touch injected views synchronously; it only starts requests and may show a
        // dialog.
        return org.xutils.x.view().inject(this, inflater, container);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without a context assetManager stays null. Opening the digit images then throws inside
        // their try block and is caught, so the previous images remain.
        if (getContext() != null) {
            assetManager = getContext().getAssets();
        }
        // 初始化左右滑入动画
        initSlideAnimation(optionAButton, optionBButton);
        // 初始化抖动动画
        initRotateAnimation(luckBoxImage);
        // 初始化弹幕动画
        initDanMuAnimation(danMuLayoutA, danMuLayoutB);
        // Read again here, because audit mode decides which views are hidden.
        isNoReward = AppConfig.getInstance().isAuditMode();
        if (isNoReward) {
            danMuCheckBox.setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);
            loadingBar.setVisibility(View.GONE);
            tipText.setVisibility(View.GONE);
            danMuContainer.setVisibility(View.GONE);
        }
        // Cash views need rewards enabled and the luck cash switch at 1.
        isCashEnabled = !isNoReward && AppConfig.getInstance().getLuckCashSwitch() == 1;
        if (isCashEnabled) {
            luckCashLayout.setVisibility(View.VISIBLE);
            luckCashEnvelope.setVisibility(View.VISIBLE);
            // Both cash views are shown first. requestLuckInfo hides them again if the request
            // fails or is refused.
            requestLuckInfo();
        } else {
            luckCashLayout.setVisibility(View.GONE);
            luckCashEnvelope.setVisibility(View.GONE);
        }
        // Listeners are attached last, after every view and flag above has been set.
        initListeners();
    }

    private void initListeners() {
        danMuCheckBox.setChecked(isDanMuEnabled);
        // The saved state is applied before the listener is attached, so this setChecked does not
        // write the preference or restart the animator.
        danMuCheckBox.setOnCheckedChangeListener(this::onDanMuToggled);
        // A pull reloads pageNumber as it stands. questionIndex is kept, so the same question
        // shows again.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // setRefreshing(false) is called in both callbacks of loadQuestions, which ends
                // the spinner.
                loadQuestions(pageNumber);
            }
        });
    }

    /**
     * True only while the page is both visible and resumed. playVideo checks it before it
     * autoplays.
     */
    private boolean isResumed = false;
    /**
     * Set in onCreateView. Until then handleVisibility ignores visibility changes.
     */
    protected boolean isViewCreated = false;
    /**
     * Set the first time the page is visible, and never cleared.
     */
    protected boolean isPendingVisible = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs initData again every time the page becomes visible, reloading the saved page and
        // position.
        handleVisibility();
        // When shown, media resumes according to the question type and the pulse timer restarts.
        // When hidden, the timer, the video and the music all stop.
        if (isVisibleToUser) {
            isResumed = true;
            if (questionType == 1 || questionType == 4) {
                setVideoPlayWhenReady(true);
            } else {
                // 音频播放
                setBgmPlaying(true);
            }
            if (countDownTimer != null) {
                countDownTimer.start();
            }
        } else {
            cancelCountDown();
            isResumed = false;
            setVideoPlayWhenReady(false);
            // 声音播放
            setBgmPlaying(false);
        }
    }

    private void handleVisibility() {
        //view 还没有被创建  什么都不做
        if (!isViewCreated) return;
        //判断可见
        if (getUserVisibleHint()) {
            //可见
            initData();
            // Marks that the page has been visible once, so onHidden only runs for a hide that
            // follows a show.
            isPendingVisible = true;
        } else {
            //不可见
            if (isPendingVisible) {
                // onHidden is an empty hook here that subclasses can override.
                onHidden();
            }
        }
    }

    protected void onHidden() {
    }

    private void onDanMuToggled(CompoundButton buttonView, boolean isChecked) {
        // The preference is written here, and setDanMuEnabled writes the same key again with the
        // same value.
        SpUtil.putBoolean(requireContext(), "SP_QUESTION_DANMU_STATUS", isChecked);
        setDanMuEnabled(isChecked);
    }

    /**
     * 加载弹幕
     */
    private void loadDanMuList() {
        BaseRequestData request = new BaseRequestData();
        String json = JsonHelper.getInstance().toJson(request);
        RequestParams params = new RequestParams(AppURL.getHOST() + AppURL.VIDEO_DANMU_LIST);
        // Every request in this class follows the same steps: serialize the body, sign the same
        // object into the sppid header, then post it as JSON.
        String sign = SignUtil.sign(request, null);
        params.addHeader("sppid", sign);
        params.setBodyContentType("application/json");
        params.setBodyContent(json);
        NetRequestUtil.getInstance().post(getActivity(), params, new NetRequestUtil.NetResponseListener() {
            @Override
            public void onSuccess(String body) {
                VideoDanMuListResponse response = JsonHelper.getInstance().fromJson(body, VideoDanMuListResponse.class);
                if (response != null && response.getRet_code() == 1) {
                    // The reply's own list is kept and changed in place by the add below.
                    danMuList = response.getDanmu_list();
                    // 提现成功的弹幕
                    String withdrawTips = SpUtil.getString(getContext(), "SP_MINE_WITHDRAW_TIP", "");
                    // The saved withdraw tip goes first in the list and is then cleared, so it is
                    // shown once. A reply without a list keeps it for the next load.
                    if (!TextUtils.isEmpty(withdrawTips) && danMuList != null) {
                        String icon = SpUtil.getString(MainApplication.getAppContext(), "SP_USER_PIC", "");
                        VideoDanMuListResponse.DanMuInfo withdrawTip = new VideoDanMuListResponse.DanMuInfo();
                        withdrawTip.setContent(withdrawTips);
                        withdrawTip.setIcon(icon);
                        danMuList.add(0, withdrawTip);
                        SpUtil.putString(getContext(), "SP_MINE_WITHDRAW_TIP", "");
                    }
                    if (danMuList == null || danMuList.size() <= 0) {
                        return;
                    }
                    // The first pair is shown at once. danMuIndex is still 0, so the first round
                    // after this shows items 1 and 2, because nextDanMu increments before it
                    // reads.
                    VideoDanMuListResponse.DanMuInfo firstDanMu = danMuList.get(0);
                    VideoDanMuListResponse.DanMuInfo secondDanMu = null;
                    if (danMuList.size() > 1) {
                        secondDanMu = danMuList.get(1);
                    }

                    showDanMu(firstDanMu, secondDanMu);
                    // Starts the loop only if enabled and not already running, so a reload does
                    // not restart a running round.
                    if (isDanMuEnabled && danMuAnimator != null && !danMuAnimator.isRunning()) {
                        // setDanMuEnabled(true) also writes the preference with true.
                        setDanMuEnabled(true);
                    }
                }
            }

            @Override
            public void onFailed(Throwable e, boolean isOnCallback) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 显示两条弹幕，第二条为空时隐藏第二行
     */
    private void showDanMu(VideoDanMuListResponse.DanMuInfo firstDanMu, VideoDanMuListResponse.DanMuInfo secondDanMu) {
        String icon = firstDanMu.getIcon();
        String content = firstDanMu.getContent();
        if (getContext() != null) {
            // Glide is used only while a context exists. Without one, the row keeps its previous
            // icon.
            Glide.with(getContext()).load(icon).apply(new RequestOptions().transform(new CircleCrop())).into(danMuIconA);
        }
        // Empty content keeps the row's previous text; other content is rendered as HTML.
        if (!TextUtils.isEmpty(content)) {
            danMuTextA.setText(Html.fromHtml(content));
        }
        // A null second item hides row B. A non-null one makes it visible before it is filled.
        if (secondDanMu != null) {
            danMuLayoutB.setVisibility(View.VISIBLE);
            String secondIcon = secondDanMu.getIcon();
            String secondContent = secondDanMu.getContent();
            if (getContext() != null) {
                Glide.with(getContext()).load(secondIcon).apply(new RequestOptions().transform(new CircleCrop())).into(danMuIconB);
            }
            if (!TextUtils.isEmpty(secondContent)) {
                danMuTextB.setText(Html.fromHtml(secondContent));
            }
        } else {
            danMuLayoutB.setVisibility(View.GONE);
        }
    }

    /**
     * 循环取下一条弹幕
     */
    private VideoDanMuListResponse.DanMuInfo nextDanMu() {
        // Increments before reading and wraps to 0 past the end. With 3 items, successive calls
        // return 1, 2, 0, 1 and so on. Needs a non-empty danMuList, which case 4 checks before
        // calling.
        if (++danMuIndex >= danMuList.size()) {
            danMuIndex = 0;
        }
        return danMuList.get(danMuIndex);
    }

    /**
     * @param pageIndex 页码，达到150时从第1页重新开始
     */
    private void loadQuestions(int pageIndex) {
        // The loading dialog appears only if no response arrives within 500 ms. Both callbacks
        // remove the pending runnable.
        startLoadingDelay();
        // Pages wrap after 149. A request for page 150 or more resets both the field and the
        // argument to page 1.
        if (pageIndex >= 150) {
            // Resetting the field too means the page saved in onSuccess is 1, not the number that
            // wrapped.
            pageNumber = 1;
            pageIndex = 1;
        }
        QuestionListRequest request = new QuestionListRequest();
        request.setPage(pageIndex);
        String json = JsonHelper.getInstance().toJson(request);
        RequestParams params = new RequestParams(AppURL.getHOST() + AppURL.QUESTION_ANSWER_LIST);
        String sign = SignUtil.sign(request, null);
        params.addHeader("sppid", sign);
        params.setBodyContentType("application/json");
        params.setBodyContent(json);
        NetRequestUtil.getInstance().post(getActivity(), params, new NetRequestUtil.NetResponseListener() {
            @Override
            public void onSuccess(String body) {
                LogUtil.e(body);
                // 试题列表加载成功
                refreshLayout.setRefreshing(false);
                // Removes the pending loading runnable whether or not the dialog has already
                // appeared.
                cancelLoadingTimer();
                // 存储试题的页码
                SpUtil.putInt(requireContext(), "SP_QUESTION_LIST_PAGE", pageNumber);
                // pageNumber has already been saved under SP_QUESTION_LIST_PAGE above, whether or
                // not this reply is usable.
                AnswerListResponse response = JsonHelper.getInstance().fromJson(body, AnswerListResponse.class);
                if (response != null && response.getRet_code() == 1) {
                    // The whole list is replaced, and questionIndex is kept, so reloading a page
                    // returns to the saved position.
                    questionList = response.getQuestions();
                    // 展示当前题
                    currentQuestion = questionList.get(questionIndex);
                    // showCurrentQuestion reads the list again and saves both the position and the
                    // streak.
                    showCurrentQuestion();
                }
            }

            @Override
            public void onFailed(Throwable throwable, boolean isOnCallback) {
                // 加载试题失败
                ToastUtil.show(getResources().getString(R.string.T3));
                // A failed load stops the spinner and leaves the current question on screen.
                refreshLayout.setRefreshing(false);
                cancelLoadingTimer();
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Before initData creates mainHandler this does nothing, so no loading dialog can appear.
     */
    private void startLoadingDelay() {
        if (mainHandler != null) {
            mainHandler.postDelayed(getShowLoadingRunnable(), 500L);
        }
    }

    private void startWithdrawCountDown(long time) {
        // Any running countdown is stopped first, so only one timer ever writes the button text.
        cancelWithdrawCountDown();
        withdrawCountDown = new CountDownTimerSupport(time, 1000);
        withdrawCountDown.setOnCountDownTimerListener(new OnCountDownTimerListener() {
            @Override
            public void onTick(long t) {
                // t is the milliseconds left, so with 90000 ms left the button shows
                // TimeFormatUtil's form of 90 seconds, followed by "后消失".
                withdrawButtonText.setText(TimeFormatUtil.format(t / 1000) + "后消失");
            }

            @Override
            public void onFinish() {
                // After the end the text contains "提现" again, which the oo click checks before it
                // opens the red packet dialog.
                withdrawButtonText.setText("100%提现");
            }

            @Override
            public void onCancel() {

            }
        });
        withdrawCountDown.start();
    }

    private void startRedeemCountDown(long time) {
        // Any previous redeem countdown is stopped first, so two timers never write luckCashText
        // at once.
        cancelRedeemCountDown();
        redeemCountDown = new CountDownTimerSupport(time, 1000);
        // The countdown text replaces the icon set by the "再猜" state.
        luckCashText.setCompoundDrawables(null, null, null, null);
        redeemCountDown.setOnCountDownTimerListener(new OnCountDownTimerListener() {
            @Override
            public void onTick(long t) {
                // The text ends in "后消失", which contains neither "再" nor "提现", so the zo click
                // does nothing with it once the timer itself has stopped.
                luckCashText.setText(TimeFormatUtil.format(t / 1000) + "后消失");
            }

            @Override
            public void onFinish() {
                // When the countdown ends the state is fetched again rather than switched locally.
                requestLuckInfo();
            }

            @Override
            public void onCancel() {

            }
        });
        redeemCountDown.start();
    }

    private void cancelLoadingTimer() {
        if (mainHandler != null) {
            // removeCallbacks matches by identity, which is why getShowLoadingRunnable always
            // returns the same object.
            mainHandler.removeCallbacks(getShowLoadingRunnable());
            // The pending runnable is removed even when the activity is gone. The dialog is
            // dismissed only while the activity is alive.
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            dismissLoadingDialog();
        }
    }

    /**
     * Alive means attached, not finishing and not destroyed.
     */
    private boolean isActivityAlive() {
        // Used before settling a reward, so that no dialog or post starts for an activity that is
        // gone.
        FragmentActivity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return false;
        } else return !activity.isDestroyed();
    }

    private Runnable getShowLoadingRunnable() {
        // One cached instance, so removeCallbacks in cancelLoadingTimer matches the runnable
        // posted by startLoadingDelay.
        if (showLoadingRunnable == null) {
            showLoadingRunnable = new Runnable() {
                @Override
                public void run() {
                    // Runs on the main looper, 500 ms after startLoadingDelay, unless the request
                    // has answered first.
                    showLoadingDialog();
                }
            };
        }
        return showLoadingRunnable;
    }

    private void showCurrentQuestion() {
        // 先把界面上的标识全部隐藏
        hideTopIcons();
        // Each question starts with every hint and badge hidden and the pulse timer cancelled, so
        // nothing from the previous question stays on screen.
        hideBottomIcons();
        // 停止倒计时(如果有的话)
        cancelCountDown();
        // questionIndex at or beyond the list size means the page is used up, and control falls
        // through to the next-page branch below.
        if (questionList != null && questionIndex < questionList.size()) {
            // Position and streak are saved whenever a question is shown, so a restart resumes on
            // this question with the same streak.
            SpUtil.saveQuestionPosition(questionIndex);
            SpUtil.saveSerialRight(serialRight);
            // 根据questionIndex 获得当前题目信息
            currentQuestion = questionList.get(questionIndex);
            // Both options return to the G0 background, which removes the I0 or H0 left by the
            // previous answer.
            optionAButton.setBackgroundResource(R.mipmap.G0);
            optionBButton.setBackgroundResource(R.mipmap.G0);
            if (questionList != null && questionList.size() != 0) {
                // questionType is kept in a field because visibility changes and onResume use it
                // to choose between video and music.
                questionType = currentQuestion.getType();
                // Type 1 shows the text, and type 2 loads desc as an image URL. For any other
                // type, such as 4, both views stay hidden.
                String questionDesc = currentQuestion.getDesc();
                // 设置试题内容
                questionText.setVisibility(questionType == 1 ? View.VISIBLE : View.GONE);
                pictureImage.setVisibility(questionType == 2 ? View.VISIBLE : View.GONE);
                if (!TextUtils.isEmpty(questionDesc)) {
                    if (questionType == 2) {
                        if (getContext() != null) {
                            Glide.with(getContext()).load(questionDesc).into(pictureImage);
                        }
                    } else {
                        // Types other than 2, including 4, put desc into questionText, but only
                        // type 1 keeps that view visible.
                        questionText.setText(questionDesc);
                    }
                }
                // 正确选项上闪动的标识
                ImageView hintIcon;
                // nextInt(10) gives 0 to 9, and five of those are even, so the answer goes left
                // about half the time. Question 0, the first of every page, always has it on the
                // left.
                ImageView badgeIcon;
                // 第一题固定正确答案在左边，之后随机交换
                if (questionIndex == 0 || (new Random().nextInt(10) % 2) == 0) {
                    // 正确答案在左边
                    optionAText.setText(currentQuestion.getAnswer());
                    optionBText.setText(currentQuestion.getError_answer());
                    // hintIcon takes optionAHintIcon when the answer is on the left and
                    // optionBHintIcon otherwise. It is the icon startIconPulse shows after 10
                    // seconds.
                    hintIcon = optionAHintIcon;
                    badgeIcon = optionABadgeIcon;
                } else {
                    // 左边为错误答案  右边为正确答案
                    optionAText.setText(currentQuestion.getError_answer());
                    optionBText.setText(currentQuestion.getAnswer());
                    hintIcon = optionBHintIcon;
                    badgeIcon = optionBBadgeIcon;
                }

                // 只有在显示当前界面时  才允许根据条件启动视频播放和音频播放
                if (getUserVisibleHint()) {
                    // 判断是否为视频播放
                    if (questionType == 1 || questionType == 4) {
                        // Types 1 and 4 play the clip and stop the background music. Every other
                        // type plays the music and pauses the video.
                        try {
                            // playVideo prepares the clip even when it will not start, so a later
                            // resume can play it at once.
                            playVideo(requireContext(), currentQuestion.getPlay_url());
                            setBgmPlaying(false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        setBgmPlaying(true);
                        // Pausing the video here stops a clip from the previous question while the
                        // music plays.
                        setVideoPlayWhenReady(false);
                    }
                }
                // 开始动画
                slideInAnimator.start();
                // submitAnswer disables both options, and this is where they are enabled again for
                // each shown question.
                optionAButton.setClickable(true);
                // Both options are clickable again only after their text and background are set,
                // so a tap always submits the text that is shown.
                optionBButton.setClickable(true);
                // 连续答对次数显示
                int num = serialRight;
                // These starting values are overwritten by both branches below.
                int tensDigit = 9; // 十位
                int onesDigit = 9; // 个位
                // Shows the streak as two digit images capped at 99. For example, 37 gives tens 3
                // and ones 7, 150 gives 9 and 9, and 0 to 9 hide the tens image.
                if (num > 99) {
                    tensDigit = 9;
                    onesDigit = 9;
                } else {
                    tensDigit = num / 10; // 十位
                    onesDigit = num % 10; // 个位
                }
                // A streak of 5 hides the tens image and shows only a 5. A streak of 10 shows 1
                // and 0.
                tensDigitImage.setVisibility(tensDigit == 0 ? View.GONE : View.VISIBLE);
                // Reads assets such as number/num_3.png, and closes them. If opening or decoding
                // fails, the previous images stay.
                try (InputStream tensStream = assetManager.open("number" + "/" + "num_" + tensDigit + ".png");
                     InputStream onesStream = assetManager.open("number" + "/" + "num_" + onesDigit + ".png")) {
                    tensDigitImage.setImageBitmap(BitmapFactory.decodeStream(tensStream));//设置Bitmap
                    onesDigitImage.setImageBitmap(BitmapFactory.decodeStream(onesStream));//设置Bitmap
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // 添加闪动icon
                startIconPulse(hintIcon);
                // Shown only outside no-reward mode, and only when the previous answer result has
                // next_direct_get of 0.
                if (lastAnswerResult != null && lastAnswerResult.getNext_direct_get() == 0
                        && !isNoReward && badgeIcon != null) {
                    // badgeIcon follows the correct option, so it marks the same side as hintIcon.
                    badgeIcon.setVisibility(View.VISIBLE);
                }
            }
            // The return skips the next-page code below.
            return;
        }
        // 当前页已答完 请求下一页
        pageNumber++;
        // The page is used up, so move to the next page at position 0. The position is persisted
        // before the request, so a restart during loading begins at the top of the new page.
        questionIndex = 0;
        // 视频和bgm停止
        setBgmPlaying(false);
        // Both kinds of playback stop while the next page loads, since no question is shown until
        // the reply arrives.
        setVideoPlayWhenReady(false);
        SpUtil.saveQuestionPosition(questionIndex);
        // The page number has already been incremented, and loadQuestions wraps it to 1 once it
        // reaches 150.
        loadQuestions(pageNumber);
        LogUtil.e("加载下一页====");
    }

    private void startIconPulse(ImageView imageView) {
        // A null icon starts no timer, and countDownTimer keeps whatever it held before.
        if (imageView == null) return;
        // Fires once after 10000 ms; the 1000 ms tick does nothing. This overwrites the field, so
        // an earlier timer must be cancelled first, as showCurrentQuestion does.
        countDownTimer = new CountDownTimer(10000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // 不需要实现
            }

            @Override
            public void onFinish() {
                // The icon is shown only when the timer finishes. A cancel before the 10 seconds
                // are up keeps it hidden.
                imageView.setVisibility(View.VISIBLE);
                AnimatorSet animator = new AnimatorSet();
                // Scale goes up to 1.1 and down to 0.9 within each 2000 ms cycle and repeats
                // without end. Hiding the icon does not stop the animator.
                float[] values = {1.0f, 1.05f, 0.95f, 1.1f, 0.9f, 1.0f};
                ObjectAnimator zoomX = ObjectAnimator.ofFloat(imageView, "scaleX", values);
                zoomX.setRepeatCount(ObjectAnimator.INFINITE);
                zoomX.setDuration(2000);
                ObjectAnimator zoomY = ObjectAnimator.ofFloat(imageView, "scaleY", values);
                zoomY.setRepeatCount(ObjectAnimator.INFINITE);
                zoomY.setDuration(2000);
                animator.playTogether(zoomX, zoomY);
                animator.start();
                // Cleared so onResume and setUserVisibleHint do not rerun a pulse that already
                // fired. A timer that was only cancelled keeps its reference and restarts from the
                // full 10 seconds.
                countDownTimer = null;
            }
        };
        // The timer starts at once, and visibility changes, onPause and onStop cancel it.
        countDownTimer.start();
    }

    private void showLoadingDialog() {
        try {
            // Any earlier dialog is dismissed first, so at most one loading dialog exists.
            if (loadingDialog != null) {
                // A dialog that is not showing is still dropped, so the field never holds a stale
                // instance.
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                loadingDialog = null;
            }
            FragmentActivity activity = getActivity();
            // When the fragment is detached no dialog is built, and loadingDialog stays null.
            if (activity != null) {
                loadingDialog = new LoadingDialog(activity);
                loadingDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Event(type = View.OnClickListener.class, value = {R.id.nn, R.id.pn, R.id.zo, R.id.Bn, R.id.oo})
    @SuppressLint("NonConstantResourceId")
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.nn:
                if (ClickGuard.isFastClick()) {
                    return;
                }
                // The shown text is what gets sent and compared with the answer. 1 marks the left
                // option and 2 the right one.
                submitAnswer(optionAText.getText().toString(), 1);
                break;
            case R.id.pn:
                if (ClickGuard.isFastClick()) {
                    return;
                }
                submitAnswer(optionBText.getText().toString(), 2);
                break;
            case R.id.Bn:
                // This click does anything only when rewardMode is 1. In that case media stops and
                // the page hands over to onLeavePage.
                if (rewardMode == 1) {
                    setVideoPlayWhenReady(false);
                    setBgmPlaying(false);
                    // 停止倒计时
                    cancelCountDown();
                    if (questionListener != null) {
                        questionListener.onLeavePage();
                    }
                }
                break;
            case R.id.oo:
                if (ClickGuard.isFastClick()) {
                    return;
                }
                // Shown again when a type 2 luck result dialog is dismissed.
                redPacketIcon.setVisibility(View.GONE);
                // Otherwise the button text decides. It reads "100%提现" when no countdown runs and
                // ends in "后消失" during one, so only the first opens the red packet dialog.
                if (withdrawCountDown != null && withdrawCountDown.isStart()) {
                    // While the countdown runs, type 2 asks the server for the balance tip instead
                    // of opening a dialog.
                    postLuckCashToast(2);
                    return;
                } else if (withdrawButtonText.getText().toString().trim().contains("提现")) {
                    getRedPacketDialog().show();
                    return;
                }
                // Any other text, such as a countdown whose timer has been dropped, makes the
                // click do nothing.
                break;
            case R.id.zo:
                if (ClickGuard.isFastClick()) {
                    return;
                }
                // Shown again when a type 1 luck result dialog is dismissed.
                redPacketBadge.setVisibility(View.GONE);
                // 现金红包 如果在倒计时 则提示
                if (redeemCountDown != null && redeemCountDown.isStart()) {
                    // While the redeem countdown runs, type 1 asks for the balance tip.
                    postLuckCashToast(1);
                    return;
                } else {
                    // The text reads "再猜N首歌" while more answers are needed, "立即提现" when cash is
                    // ready, or a countdown ending in "后消失". For example, "再猜3首歌" shows the tip
                    // "再猜3首歌可提现".
                    String text = luckCashText.getText().toString().trim();
                    if (text.contains("再")) {
                        TipUtil.show(getContext(), text + "可提现");
                        return;
                    } else if (text.contains("提现")) {
                        // Reached only with "立即提现", because the "再" prompt also contains "提现" but
                        // is handled first.
                        getLuckDrawDialog().show();
                        return;
                    }
                }
                break;
            default:
                break;
        }
    }

    private NewRedPacketDialog getNewRedPacketDialog() {
        if (newRedPacketDialog != null) {
            // The old dialog is dismissed only while the activity is alive, and dropped either
            // way.
            if (newRedPacketDialog.isShowing() && isActivityAlive()) {
                newRedPacketDialog.dismiss();
            }
            newRedPacketDialog = null;
        }
        newRedPacketDialog = new NewRedPacketDialog(getActivity(), "");
        newRedPacketDialog.setResultListener(new NewRedPacketDialog.ResultListener() {
            @Override
            public void onResult(boolean claimed, String text) {
                // Nothing is read or posted once the fragment has no context, and the new-user
                // flag then stays set.
                if (getContext() != null) {
                    String coinAmount = SpUtil.getString(getContext(), "SP_NEW_USER_COIN_AMOUNT", "");
                    String amount = SpUtil.getString(getContext(), "SP_NEW_USER_AMOUNT", "");
                    // Reward type 3 is used when both cash and coin are stored, 1 for cash only
                    // and 2 for coin only. When neither is stored nothing is posted, but the flag
                    // is still cleared.
                    if (!TextUtils.isEmpty(coinAmount) && !TextUtils.isEmpty(amount)) {
                        // For example, a stored cash value of "0.3" and a coin value of "50元宝"
                        // post type 13, reward type 3, cash "0.3" and coin "50".
                        EventBus.getInstance().post(new EventMessage().setType(13).setRewardType(3).setCash(amount).setCoin(coinAmount.replace("元宝", "")));
                    } else if (!TextUtils.isEmpty(amount)) {
                        EventBus.getInstance().post(new EventMessage().setType(13).setRewardType(1).setCash(amount).setCoin(""));
                    } else if (!TextUtils.isEmpty(coinAmount)) {
                        EventBus.getInstance().post(new EventMessage().setType(13).setRewardType(2).setCash("").setCoin(coinAmount.replace("元宝", "")));
                    }
                    // Cleared after any result, so initData does not show the new-user dialog
                    // again.
                    SpUtil.putBoolean(getContext(), "SP_IS_SHOW_NEW_USER", false);
                }
            }
        });
        return newRedPacketDialog;
    }

    private void showNewUserDialog() {
        if (newUserDialog != null) {
            if (newUserDialog.isShowing()) {
                newUserDialog.dismiss();
            }
            newUserDialog = null;
        }
        // A new dialog is built on each call after any old one is dismissed, so two never show at
        // once.
        newUserDialog = new NewUserDialog(getActivity());
        newUserDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Cleared on dismiss, so the new-user dialog shows only once.
                SpUtil.putBoolean(getContext(), "SP_IS_SHOW_NEW_USER", false);
            }
        });
        newUserDialog.show();
    }

    private void showGuideDialog() {
        GuideDialog guideDialog = new GuideDialog(requireContext());
        guideDialog.setOnDismissListener(dialogInterface -> {
        });
        guideDialog.show();
        SpUtil.putBoolean(requireContext(), "SP_FIRST_ENTER", false);
    }

    private RewardDialog getRewardVideoDialog(AnswerResultResponse lastResponse) {
        if (rewardVideoDialog != null) {
            if (rewardVideoDialog.isShowing()) {
                rewardVideoDialog.dismiss();
            }
            rewardVideoDialog = null;
        }
        if (getContext() != null) {
            rewardVideoDialog = new RewardDialog(getContext(), 1, new RewardDialog.RewardListener() {
                @Override
                public void onSkip() {
                    questionIndex++;
                    serialRight++;
                    showCurrentQuestion();
                }

                @Override
                public void onWatchVideo() {
                    showRewardAd(true, lastResponse.getResultid(), "reward_rewardvideo1");
                }
            });
        }
        return rewardVideoDialog;
    }

    private void showLuckRewardDialog(int type, LuckRewardResponse response) {
        // A null result shows nothing, and the hidden marker stays hidden.
        if (response == null) {
            return;
        }
        if (rewardResultDialog != null) {
            if (rewardResultDialog.isShowing()) {
                rewardResultDialog.dismiss();
            }
            rewardResultDialog = null;
        }
        // No callback is passed. The marker is restored by the dismiss listener instead, which
        // also runs when the dialog is closed by back.
        rewardResultDialog = new RewardResultDialog(getActivity(), response.getLuck_desc(), null);
        rewardResultDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Type 1 comes from the luck draw and type 2 from the red packet dialog. Each
                // restores the marker its click hid.
                if (type == 1) {
                    redPacketBadge.setVisibility(View.VISIBLE);
                } else if (type == 2) {
                    redPacketIcon.setVisibility(View.VISIBLE);
                }
            }
        });
        rewardResultDialog.show();
    }

    private RedPacketDialog getRedPacketDialog() {
        if (redPacketDialog != null) {
            if (redPacketDialog.isShowing()) {
                redPacketDialog.dismiss();
            }
            redPacketDialog = null;
        }
        // getContext may be null once the fragment is detached. The dialog receives whatever it
        // returns.
        redPacketDialog = new RedPacketDialog(getContext());
        redPacketDialog.setRedPacketListener(new RedPacketDialog.RedPacketListener() {
            @Override
            public void onReward(LuckRewardResponse response) {
                if (response != null) {
                    // Only result type 1 opens a result dialog. Luck info is refreshed whatever
                    // the result.
                    if (response.getType() == 1) {
                        showLuckRewardDialog(2, response);
                    }
                }
                // Luck info is requested even for a null response, so both countdowns and cash
                // views follow the server.
                requestLuckInfo();
            }
        });
        return redPacketDialog;
    }

    private void cancelWithdrawCountDown() {
        if (withdrawCountDown != null) {
            // stop() is called before the field is cleared, so the listener stops writing the
            // button text.
            withdrawCountDown.stop();
            // Cleared so the null checks in onClick treat the countdown as not running.
            withdrawCountDown = null;
        }
    }

    private void cancelRedeemCountDown() {
        if (redeemCountDown != null) {
            redeemCountDown.stop();
            // Cleared so that the zo click no longer sees a running countdown.
            redeemCountDown = null;
        }
    }

    /**
     * Cancels without clearing the field, so a later resume starts the same pulse timer again from
     * the beginning.
     */
    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    private LuckDrawDialog getLuckDrawDialog() {
        if (luckDrawDialog != null) {
            if (luckDrawDialog.isShowing()) {
                luckDrawDialog.dismiss();
            }
            luckDrawDialog = null;
        }
        // Each call builds a new dialog with its own listener, so a listener never outlives its
        // dialog.
        luckDrawDialog = new LuckDrawDialog(getActivity());
        luckDrawDialog.setLuckDrawListener(new LuckDrawDialog.LuckDrawListener() {
            @Override
            public void onReward(LuckRewardResponse response) {
                if (response == null) return;
                int resultType = response.getType();
                // Result type 2 posts a cash reward, 3 posts a coin reward, and 1 shows the result
                // dialog. Luck info is refreshed in every case.
                if (resultType == 2) {
                    // A type 1 post refreshes the balances first, then type 13 carries the reward.
                    // luck_desc goes into cash for 2 and into coin for 3.
                    EventBus.getInstance().post(new EventMessage().setType(1));
                    EventBus.getInstance().post(new EventMessage().setType(13).setRewardType(1).setCash(response.getLuck_desc()));
                } else if (resultType == 3) {
                    EventBus.getInstance().post(new EventMessage().setType(1));
                    EventBus.getInstance().post(new EventMessage().setType(13).setRewardType(2).setCoin(response.getLuck_desc()));
                }
                else if(resultType == 1){
                    // Type 1 goes to the result dialog with marker type 1, which restores
                    // redPacketBadge when it closes.
                    showLuckRewardDialog(1 ,response);
                }
                // Other result types post nothing, but luck info is still refreshed.
                requestLuckInfo();
            }
        });
        return luckDrawDialog;
    }

    private void initRotateAnimation(ImageView imageView) {
        // 动画，抖动、放大缩小
        rotateAnimator = new AnimatorSet();
        // 左右旋转
        float[] values = {0f, -15f, 15f, -20f, 20f, 0f};
        // Over 2000 ms the image swings to -15 and 15 degrees, then -20 and 20, while scaling
        // between 0.95 and 1.05. All three animations repeat without end.
        ObjectAnimator rotate = ObjectAnimator.ofFloat(imageView, "rotation", values);
        rotate.setRepeatCount(ObjectAnimator.INFINITE);
        rotate.setDuration(2000);
        // x轴放大缩小
        ObjectAnimator zoomX = ObjectAnimator.ofFloat(imageView, "scaleX", 1.0f, 1.05f, 1.05f, 0.95f, 0.95f, 1.0f);
        zoomX.setRepeatCount(ObjectAnimator.INFINITE);
        zoomX.setDuration(2000);
        // y轴放大缩小
        ObjectAnimator zoomY = ObjectAnimator.ofFloat(imageView, "scaleY", 1.0f, 1.05f, 1.05f, 0.95f, 0.95f, 1.0f);
        zoomY.setRepeatCount(ObjectAnimator.INFINITE);
        zoomY.setDuration(2000);
        rotateAnimator.playTogether(rotate, zoomX, zoomY);
    }

    /**
     * Builds the danmu set once. It is started by loadDanMuList, setDanMuEnabled or message 4,
     * never here.
     */
    public void initDanMuAnimation(final RelativeLayout rlLeft, final RelativeLayout rlRight) {
        if (delayHandler == null) {
            delayHandler = new Handler();
        }
        // A new set replaces any earlier one each time the view is created.
        danMuAnimator = new AnimatorSet();
        // Moves from the layout position to the screen width plus 215 dp past the left edge. For
        // example, a width of 1080 and dp2px(215) of 645 give an end value of -1725, so the row
        // leaves the screen entirely.
        ObjectAnimator left = ObjectAnimator.ofFloat(rlLeft, "translationX", 0, -DpUtil.getScreenWidth() - DpUtil.dp2px(215));
        left.setInterpolator(new LinearInterpolator());
        // Row A waits 8000 ms while row B starts at once, which staggers the two rows. The whole
        // set ends after 8000 + 18000 = 26000 ms.
        left.setStartDelay(8000);
        left.setDuration(8000 + 10000);

        ObjectAnimator right = ObjectAnimator.ofFloat(rlRight, "translationX", 0, -DpUtil.getScreenWidth() - DpUtil.dp2px(215));
        right.setInterpolator(new LinearInterpolator());
        right.setDuration(8000 + 10000);
        // Row B has no start delay, so it starts moving 8000 ms before row A.
        danMuAnimator.playTogether(left, right);

        danMuAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // Row A is always made visible at the start, even if showDanMu had no content for
                // it.
                rlLeft.setVisibility(View.VISIBLE);
                // With fewer than two danmus row B stays hidden, matching showDanMu's handling of
                // a null second item.
                if (danMuList == null || danMuList.size() < 2) {
                    rlRight.setVisibility(View.GONE);
                } else {
                    rlRight.setVisibility(View.VISIBLE);
                }
            }

            // Every finished round asks messageHandler for the next pair, so the loop keeps going
            // until the set is ended with the flag off.
            @Override
            public void onAnimationEnd(Animator animator) {
                // 开启下一组动画播放
                messageHandler.sendEmptyMessage(4);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                // Only cancel() hides the rows. end(), which setDanMuEnabled(false) calls, leaves
                // them at their final translation, off screen.
                rlLeft.setVisibility(View.GONE);
                rlRight.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    /**
     * 两个选项从屏幕两侧滑入的动画
     */
    public void initSlideAnimation(final View left, final View right) {
        slideInAnimator = new AnimatorSet();
        // Both options start outside the screen by its width plus 500 dp and slide to their layout
        // positions over 1000 ms.
        ObjectAnimator leftObj = ObjectAnimator.ofFloat(left, "translationX", -(DpUtil.getScreenWidth() + DpUtil.dp2px(500)), 0);
        // Both sides take the same 1000 ms, so the two options arrive together.
        leftObj.setDuration(1000);

        ObjectAnimator rightObj = ObjectAnimator.ofFloat(right, "translationX", DpUtil.getScreenWidth() + DpUtil.dp2px(500), 0);
        rightObj.setDuration(1000);
        // No listener is attached, so nothing else waits for the slide to finish.
        slideInAnimator.playTogether(leftObj, rightObj);
    }

    public void setDanMuEnabled(boolean isChecked) {
        if (isChecked) {
            isDanMuEnabled = true;
            if (danMuAnimator != null) {
                // With no animator yet, only the flag and the preference change, and loadDanMuList
                // starts the loop later if the flag is still set.
                danMuAnimator.start();
            }
        } else {
            isDanMuEnabled = false;
            if (danMuAnimator != null) {
                // The flag is cleared before end(). Ending a running set fires onAnimationEnd,
                // which queues message 4, and case 4 reads the flag and does not start another
                // round.
                danMuAnimator.end();
            }
        }
        // The preference is written on every call, including the start made from loadDanMuList.
        SpUtil.putBoolean(requireContext(), "SP_QUESTION_DANMU_STATUS", isDanMuEnabled);
    }

    /**
     * 隐藏右侧选项上的标识
     */
    public void hideTopIcons() {
        // Called when a question is shown and again when an answer is submitted, so the badges
        // never carry over.
        optionABadgeIcon.setVisibility(View.GONE);
        optionBBadgeIcon.setVisibility(View.GONE);
    }

    /**
     * 切换题目重置显示
     */
    public void hideBottomIcons() {
        // INVISIBLE keeps the space of the hint icons in the layout, unlike the GONE used for the
        // badges.
        optionAHintIcon.setVisibility(View.INVISIBLE);
        optionBHintIcon.setVisibility(View.INVISIBLE);
    }

    /**
     * Outside no-reward mode both counters are rendered as HTML from string templates. In
     * no-reward mode both are hidden.
     */
    public void updateCounter(int count, int countTotal) {
        // Both values are kept even in no-reward mode. progressCurrent is sent with each answer's
        // result event log.
        progressCurrent = count;
        progressTotal = countTotal;
        if (!isNoReward) {
            // For example, a count of 3 fills the U3 template with "3", and the result is parsed
            // as HTML.
            correctCountText.setText(Html.fromHtml(getString(R.string.U3, String.valueOf(count))));
            countTotalText.setText(Html.fromHtml(getString(R.string.W3, String.valueOf(progressTotal))));
        } else {
            correctCountText.setVisibility(View.GONE);
            countTotalText.setVisibility(View.GONE);
        }

        // 第一次进入 引导答题
        if (isFirstEnter && count == 1) {
            // Runs only while first-enter is still set and the counter is at 1. The flag is then
            // cleared so the guide does not repeat.
            optionAHintIcon.setVisibility(View.VISIBLE);
            // Each call builds its own set, and it is not kept in a field, so nothing here stops
            // it early.
            AnimatorSet hintAnimator = new AnimatorSet();
            ObjectAnimator leftX = ObjectAnimator.ofFloat(optionAHintIcon, "rotationX", 0, -25f, 0);
            // A repeat count of 15 means 16 plays of 1500 ms, about 24 seconds of wobble.
            leftX.setRepeatCount(15);
            leftX.setDuration(1500);
            ObjectAnimator leftPulse = ObjectAnimator.ofFloat(optionAHintIcon, "rotation", 0f, -15f, 0f);
            leftPulse.setRepeatCount(15);
            leftPulse.setDuration(1500);
            hintAnimator.playTogether(leftX, leftPulse);
            hintAnimator.start();
            // The flag is cleared on the first call that reaches this point, so the guide runs at
            // most once.
            SpUtil.putBoolean(requireContext(), "SP_FIRST_ENTER", false);
        }
    }

    /**
     * 视频播放
     */
    private void playVideo(Context context, String playUrl) {
        // The user agent is built from the R.string.L0 text. The null third argument means no
        // bandwidth listener.
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(context, Util.getUserAgent(context, context.getString(R.string.L0)), null);
        ExtractorMediaSource.Factory mediaFactory = new ExtractorMediaSource.Factory(dataSourceFactory);
        // Uri.parse accepts any play_url string. Errors appear only when the player tries to load
        // it.
        ExtractorMediaSource videoSource = mediaFactory.createMediaSource(Uri.parse(playUrl));
        // Each call prepares a new source. Playback starts only when the page is visible and
        // resumed and the type is 1 or 4.
        videoPlayer.prepare(videoSource);
        if (getUserVisibleHint() && isResumed) {
            if (questionType == 1 || questionType == 4) {
                // The type check is repeated because this method reads the field, which
                // showCurrentQuestion set just before.
                videoPlayer.setPlayWhenReady(true);
            }
        }
    }

    public void setBgmPlaying(boolean isPlay) {
        if (isPlay) {
            // Preparation runs on a new thread for each call, holding the fragment's lock as the
            // stop does. Every call resets the player, so the music always restarts from the
            // beginning.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Locking the fragment instance makes start and stop wait for each other, so a
                    // stop cannot land between reset and start.
                    synchronized (MainQuestionVideoFragment.this) {
                        try {
                            // The player is created on the first start and kept afterwards, and
                            // reset() is called on every later start.
                            if (bgmPlayer == null) {
                                bgmPlayer = new MediaPlayer();
                            }
                            bgmPlayer.reset();
                            // The descriptor is closed as soon as setDataSource returns or throws.
                            try (AssetFileDescriptor assetFileDescriptor = MainApplication.getAppContext().getResources().openRawResourceFd(R.raw.k)) {
                                bgmPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
                            }
                            // After reset() the player is never playing, so this check passes on
                            // every call.
                            if (!bgmPlayer.isPlaying()) {
                                bgmPlayer.prepare();
                                bgmPlayer.start();
                            }

                            // Loops the music by calling setBgmPlaying(true) again, which reloads the
                            // raw resource.
                            bgmPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    bgmPlayer.pause();
                                    // Each completion starts a new thread through
                                    // setBgmPlaying(true), which reloads the resource from the
                                    // start.
                                    setBgmPlaying(true);
                                }

                            });
                            bgmPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                                @Override
                                public boolean onError(MediaPlayer mp, int what, int extra) {
                                    if (bgmPlayer != null) {
                                        bgmPlayer.reset();
                                    }
                                    // An error resets the player and starts a new load the same
                                    // way a completion does.
                                    setBgmPlaying(true);
                                    // Returning false makes MediaPlayer call the completion listener
                                    // after the error as well.
                                    return false;
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).start();
        } else {
            // 播放器为空时不执行
            synchronized (this) {
                // The pause runs under the same lock as the start thread, so it waits for a
                // preparation in progress to finish.
                if (bgmPlayer != null && bgmPlayer.isPlaying()) {
                    // Only a playing player is paused and reset; a null or idle one is left alone.
                    bgmPlayer.pause();
                    bgmPlayer.reset();
                }
            }
        }
    }

    /**
     * 处理回答结果后 展示广告
     */
    public void showRewardAd(boolean isSys, final String requestId, final String localCode) {
        // 视频和bgm停止
        setVideoPlayWhenReady(false);
        setBgmPlaying(false);
        cancelCountDown();
        // A sound plays before the ad, after all other playback has been stopped.
        SoundUtil.play(R.raw.f, getContext());
        // Cleared before the ad is shown, so a profit response that arrives while the ad is still
        // open is stored but not settled, and one settled earlier is not settled again on close.
        // onAdClosed and onAdVideoError set the flag again.
        isRewardPending = false;
        // Clearing profitResponse here means the reply of a previous ad can never be settled by
        // this ad's close.
        profitResponse = null;
        // 请求展示广告
        AdManager.showRewardVideo(getActivity(), localCode, new AdCallback() {
            @Override
            public void onAdRewarded(String adv_requestid, XzAdCallbackModel response) {
                ToastUtil.show("观看视频获得翻倍奖励");
                if (!isSys) {
                    SpUtil.saveRewardLocationCode("");
                }
                // The profit is reported only after a reward callback, so a failed or unwatched ad
                // reports nothing.
                reportAnswerProfit(requestId, response, adv_requestid, 3);
            }

            @Override
            public void onAdLoadFailed() {
                if (isSys) {
                    ToastUtil.show("翻倍失败");
                } else {
                    // Saving the code on failure keeps it for a later attempt through SpUtil.
                    SpUtil.saveRewardLocationCode(localCode);
                }
            }

            @Override
            public void onAdShowFailed() {
                if (isSys) {
                    ToastUtil.show("翻倍失败");
                } else {
                    SpUtil.saveRewardLocationCode(localCode);
                }
            }

            @Override
            public void onAdVideoError(XzAdCallbackModel response) {
                // A video error still sets the flag, so any profit reply that arrives afterwards
                // settles at once.
                isRewardPending = true;
                if (isSys) {
                    ToastUtil.show("翻倍失败");
                } else {
                    SpUtil.saveRewardLocationCode(localCode);
                }
            }

            @Override
            public void onAdClosed() {
                isRewardPending = true;
                // Settlement runs on whichever event comes second. If the profit response is
                // already stored, it settles here. Otherwise isRewardPending, now true, makes the
                // success callback in reportAnswerProfit settle.
                if (profitResponse != null && isActivityAlive()) {
                    try {
                        settleProfit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void setVideoPlayWhenReady(boolean playWhenReady) {
        // A null player, before onAttach or after onDetach, is skipped.
        if (videoPlayer != null) videoPlayer.setPlayWhenReady(playWhenReady);
    }

    private void reportAnswerProfit(final String resultId, XzAdCallbackModel adCallbackModel, String adv_requestId, final int resultType) {
        AnswerProfitRequest request = new AnswerProfitRequest();
        if (adCallbackModel != null) {
            // Three comma-separated fields are encrypted: the result id, getAdPosId and getmEcpm.
            // Without an ad the last two stay empty, for example "abc,,".
            String data = resultId + "," + adCallbackModel.getAdPosId() + "," + adCallbackModel.getmEcpm();
            // For example, result id "abc", ad position "p1" and ecpm "12" give "abc,p1,12" before
            // encryption.
            request.setData(SignUtil.encrypt(data));
        } else {
            request.setData(SignUtil.encrypt(resultId + ",,"));
        }
        // The ad request id is empty on the direct path and set after a rewarded ad.
        request.setAdv_requestid(adv_requestId);
        String json = JsonHelper.getInstance().toJson(request);
        RequestParams params = new RequestParams(AppURL.getHOST() + AppURL.QUESTION_ANSWER_PROFIT);
        String sign = SignUtil.sign(request, null);
        params.addHeader("sppid", sign);
        params.setBodyContentType("application/json");
        params.setBodyContent(json);
        NetRequestUtil.getInstance().post(params, new NetRequestUtil.NetResponseListener() {
            @Override
            public void onSuccess(String body) {
                LogUtil.e("QUESTION_ANSWER_PROFIT=" + body);
                // The reply is stored even when its ret_code is not 1. settleProfit then shows its
                // msg_desc as a toast.
                profitResponse = JsonHelper.getInstance().fromJson(body, AnswerProfitResponse.class);
                // Becomes the reward type in settleProfit: 1 for a direct claim, 3 after a watched
                // ad.
                profitType = resultType;
                // Settles here only after the ad was closed or skipped, or when no ad was needed,
                // since showAnswerResult sets the flag first on that path. Otherwise onClose
                // settles with the stored profitResponse.
                if (isRewardPending && isActivityAlive()) {
                    settleProfit();
                }

            }

            // A failed request leaves profitResponse null, so neither side settles and no reward
            // is posted.
            @Override
            public void onFailed(Throwable throwable, boolean isOnCallback) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    // 结算收益 profitResponse
    private void settleProfit() {
        if (profitResponse == null || profitResponse.getRet_code() != 1) {
            if (profitResponse != null) {
                // A refused reply shows the server's message and posts nothing. A null reply stays
                // silent.
                ToastUtil.show(profitResponse.getMsg_desc());
            }
            return;
        }
        if (isNoReward) {
            // In no-reward mode only the refresh is posted, and the listener is not told.
            EventBus.getInstance().post(new EventMessage().setType(1).setCoin(""));
        }
        // 正常结算
        else {
            if (questionListener != null) {
                questionListener.onProfitSettled();
            }
            // coin_profit and profit are ints, so coin 20 and cash 5 are posted as "+20" and "+5".
            int coin = profitResponse.getCoin_profit();
            int cash = profitResponse.getProfit();
            // Values are posted with a leading plus, so coin 20 becomes "+20".
            String coinString = "+" + coin;
            String cashString = "+" + cash;
            EventBus.getInstance().post(new EventMessage().setType(13).setRewardType(profitType).setCash(cashString).setCoin(coinString));
        }
    }

    /**
     * answerVisibleIndex 1 is option A on the left; any other value means option B. A novice
     * result stores its reward fields and opens the new-user dialog. Otherwise a right answer
     * either goes through a rewarded ad or reports profit directly.
     */
    private void showAnswerResult(String answer, int answerVisibleIndex, AnswerResultResponse lastResponse) {
        // is_novice 1 mutes the sounds below and sends the reward to the new red packet dialog
        // instead of the ad and profit flow.
        int isNewUser = lastResponse.getIs_novice();
        // 用户答对
        if (answer.equals(currentQuestion.getAnswer())) {
            // Right or wrong is decided by comparing the chosen text with the question's answer,
            // not by a field of the response.
            NetRequestUtil.getInstance().postEventLog("answer_result_status", "status_right", "", progressCurrent + "");
            // Only the chosen option is coloured. The other keeps G0 until the next question.
            if (answerVisibleIndex == 1) {
                optionAButton.setBackgroundResource(R.mipmap.I0);
            } else {
                optionBButton.setBackgroundResource(R.mipmap.I0);
            }
            // 播放声音 新用户不播放
            if (isNewUser != 1) {
                SoundUtil.play(R.raw.i, getContext());
            }
        }
        // 用户答错
        else {
            NetRequestUtil.getInstance().postEventLog("answer_result_status", "status_error", "", progressCurrent + "");
            if (answerVisibleIndex == 1) {
                optionAButton.setBackgroundResource(R.mipmap.H0);
            } else {
                optionBButton.setBackgroundResource(R.mipmap.H0);
            }
            // 播放声音
            if (isNewUser != 1) {
                SoundUtil.play(R.raw.g, getContext());
                // TipUtil.alert runs only for non-novice wrong answers, together with the sound.
                TipUtil.alert(getContext());
            }
        }
        // 新用户
        if (isNewUser == 1) {
            if (getContext() != null) {
                // These values feed the new red packet dialog, whose result listener reads
                // SP_NEW_USER_AMOUNT and SP_NEW_USER_COIN_AMOUNT back.
                SpUtil.putString(getContext(), "SP_NEW_USER_RESULT_ID", lastResponse.getNovice_resultid());
                SpUtil.putString(getContext(), "SP_NEW_USER_LOCATION_CODE", lastResponse.getNovice_location_code());
                SpUtil.putString(getContext(), "SP_NEW_USER_AMOUNT", lastResponse.getNovice_amount());
                // An empty coin amount leaves any value stored earlier in place.
                if (!TextUtils.isEmpty(lastResponse.getNovice_coin_amount())) {
                    // The unit 元宝 is appended here and stripped again in getNewRedPacketDialog
                    // before the coin value is posted.
                    SpUtil.putString(getContext(), "SP_NEW_USER_COIN_AMOUNT", lastResponse.getNovice_coin_amount() + "元宝");
                }
                SpUtil.putString(getContext(), "SP_NEW_USER_COIN_TIPS", lastResponse.getPop_desc());
            }
            // The novice path still advances the question after 600 ms, like the others below.
            getNewRedPacketDialog().show();
        }
        // 非新用户
        else {
            // 答对
            if (answer.equals(currentQuestion.getAnswer())) {
                if (getContext() != null) {
                    // A non-novice right answer clears the saved novice location code.
                    SpUtil.putString(getContext(), "SP_NEW_USER_LOCATION_CODE", "");
                }
                String resultId = lastResponse.getResultid();
                int directGet = lastResponse.getDirect_get();
                // An ad is shown only when directGet is 0 and this code is non-empty. With
                // directGet 0 and no code, profit is reported directly as type 1.
                String codeId = lastResponse.getLocation_code();
                // 不能直接领取时 先看广告
                if (directGet == 0 && !TextUtils.isEmpty(codeId)) {
                    String alertText = lastResponse.getForecast_desc();
                    if (!TextUtils.isEmpty(alertText)) {
                        TipUtil.show(getContext(), alertText);
                    }
                    // The server's code goes through AdManager.resolveLocationCode before the ad
                    // is shown.
                    String realCodeId = AdManager.resolveLocationCode(getActivity(), codeId);
                    // isSys false makes failures save the resolved code and a reward clear it.
                    showRewardAd(false, resultId, realCodeId);
                } else {
                    // Set before the request so its success settles at once, because no ad close
                    // will arrive on this path.
                    isRewardPending = true;
                    // resultType 1 becomes the reward type posted by settleProfit for a direct
                    // claim.
                    reportAnswerProfit(resultId, null, "", 1);
                }

                // 答对更新
                updateLuckCashUi(new LuckInfoResponse(lastResponse.getAnswer_cash(), lastResponse.getRe_a_num()));
            }
            // 答错
            else {
                // A wrong answer only refreshes the amounts. No profit request is sent.
                EventBus.getInstance().post(new EventMessage().setType(1).setCoin(""));
            }
        }
        // 过一定时间后 更新试题
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The chosen option keeps its result background for 600 ms, then
                // showCurrentQuestion resets it to G0 and moves on. A wrong answer resets the
                // streak.
                questionIndex++;
                // For example, a streak of 4 becomes 5 after a right answer and 0 after a wrong
                // one, and showCurrentQuestion saves the new value.
                serialRight = answer.equals(currentQuestion.getAnswer()) ? serialRight + 1 : 0;
                // 更新试题
                showCurrentQuestion();
            }
        }, 600);
    }

    /**
     * No-reward variant. It colours the chosen option, then after 500 ms sends message 1 for a
     * right answer or 2 for a wrong one. Message 2 resets the streak to 0.
     */
    private void showVipAnswerResult(String answer, int selectIndex, AnswerResultResponse lastResponse) {
        // 答对
        if (answer.equals(currentQuestion.getAnswer())) {
            // Only the chosen option is coloured, as in showAnswerResult.
            if (selectIndex == 1) {
                optionAButton.setBackgroundResource(R.mipmap.I0);
            } else {
                optionBButton.setBackgroundResource(R.mipmap.I0);
            }
            // Message 1 increments both the index and the streak and shows the next question. No
            // profit request is made in this mode.
            messageHandler.sendEmptyMessageDelayed(1, 500);
        }
        // 答错
        else {
            if (selectIndex == 1) {
                optionAButton.setBackgroundResource(R.mipmap.H0);
            } else {
                optionBButton.setBackgroundResource(R.mipmap.H0);
            }
            messageHandler.sendEmptyMessageDelayed(2, 500);
        }
    }

    /**
     * Sends the chosen option text for the current question. A ret_code of 1 hands off to
     * showVipAnswerResult in no-reward mode and to showAnswerResult otherwise.
     */
    private void submitAnswer(final String answer, int selectIndex) {
        // 隐藏选项上的标识
        hideTopIcons();
        // Hints are cleared at once, before the request, so no old hint stays during the wait.
        hideBottomIcons();
        // 停止倒计时
        cancelCountDown();
        // 点击按钮后两个选项立刻不响应点击事件
        optionAButton.setClickable(false);
        // Both options stop taking clicks before the request, so a second tap cannot send another
        // answer. showCurrentQuestion turns them on again, including after a failed or refused
        // request, which re-shows the same question.
        optionBButton.setClickable(false);
        // 停止播放
        setVideoPlayWhenReady(false);
        // Music and video stop as soon as an answer is chosen.
        setBgmPlaying(false);
        // Any answer ends first-enter mode, so the guide wobble in updateCounter does not run
        // again.
        SpUtil.putBoolean(requireContext(), "SP_FIRST_ENTER", false);
        // With no list loaded nothing is sent, and both options stay disabled until
        // showCurrentQuestion runs again.
        if (questionList == null || questionList.size() == 0) {
            return;
        }
        AnswerResultRequest request = new AnswerResultRequest();
        // The question id comes from currentQuestion, which showCurrentQuestion set for the
        // question on screen.
        request.setQuestion_id(currentQuestion.getQuestion_id());
        request.setAnswer(answer);
        // The streak sent is the value before this answer is counted.
        request.setSerial_right(serialRight);
        String json = JsonHelper.getInstance().toJson(request);
        RequestParams params = new RequestParams(AppURL.getHOST() + AppURL.QUESTION_ANSWER_QUESTION);
        String sign = SignUtil.sign(request, null);
        params.addHeader("sppid", sign);
        params.setBodyContentType("application/json");
        params.setBodyContent(json);
        // Posted with the activity, like loadQuestions. The profit and luck requests use the
        // overload without one.
        NetRequestUtil.getInstance().post(getActivity(), params, new NetRequestUtil.NetResponseListener() {
            @Override
            public void onFailed(Throwable throwable, boolean isOnCallback) {
                LogUtil.e("QUESTION_ANSWER_QUESTION=" + throwable.toString());
                ToastUtil.show(getResources().getString(R.string.T3));
                // questionIndex was not advanced, so the same question shows again with its
                // options enabled.
                showCurrentQuestion();
            }

            @Override
            public void onSuccess(String body) {
                // Stored in a field because showCurrentQuestion reads next_direct_get from it to
                // decide on the badge.
                lastAnswerResult = JsonHelper.getInstance().fromJson(body, AnswerResultResponse.class);
                if (lastAnswerResult != null && lastAnswerResult.getRet_code() == 1) {
                    if (isNoReward)
                        showVipAnswerResult(answer, selectIndex, lastAnswerResult);
                    else showAnswerResult(answer, selectIndex, lastAnswerResult);
                } else {
                    // A refused answer re-shows the same question, just as a network failure does.
                    ToastUtil.show(getResources().getString(R.string.T3));
                    showCurrentQuestion();
                }
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Type 1 comes from the envelope click and type 2 from the withdraw button. On success the R5
     * format is filled with the balance, then the cash amount.
     */
    private void postLuckCashToast(int type) {
        LuckCashToastRequest request = new LuckCashToastRequest();
        // The type chooses which tip the server returns. The format below is the same for both.
        request.setType(type);
        String json = JsonHelper.getInstance().toJson(request);
        RequestParams params = new RequestParams(AppURL.getHOST() + AppURL.QUESTION_LUCK_CASH_TOAST);
        String sign = SignUtil.sign(request, null);
        params.addHeader("sppid", sign);
        params.setBodyContentType("application/json");
        params.setBodyContent(json);
        NetRequestUtil.getInstance().post(params, new NetRequestUtil.NetResponseListener() {
            @Override
            public void onSuccess(String body) {
                LuckCashToastResponse response = JsonHelper.getInstance().fromJson(body, LuckCashToastResponse.class);
                if (response != null && response.getRet_code() == 1) {
                    String format = getResources().getString(R.string.R5);
                    format = String.format(format, response.getBalance(), response.getCash_amount());
                    // Nothing is shown for a refused or failed request.
                    TipUtil.show(getContext(), format);
                }
            }

            @Override
            public void onFailed(Throwable throwable, boolean isOnCallback) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void updateLuckCashUi(LuckInfoResponse response) {
        // A null response, or cash switched off, leaves both cash views untouched.
        if (response == null || !isCashEnabled) {
            return;
        }
        // answer_cash selects the state. Any value other than 1, 2 or 3 leaves the view as it is.
        int type = response.getAnswer_cash();
        int count = response.getAnswer_num();
        // The count-down value is multiplied by 1000, so 30 becomes 30000.
        int cashTime = response.getA_count_down() * 1000;
        if (type == 1) {
            // Type 1 needs a positive count; for example, 3 shows "再猜3首歌" with the u2 icon. Type 2
            // shows "立即提现". Type 3 with a positive time starts the countdown, and its end requests
            // fresh luck info.
            if (getContext() != null && count > 0) {
                // Switching to the count state first stops a running redeem countdown.
                cancelRedeemCountDown();
                Drawable drawable = ContextCompat.getDrawable(getContext(), R.mipmap.u2);
                // setCompoundDrawables needs bounds, which are taken from the drawable's minimum
                // size.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                luckCashText.setText("再猜" + count + "首歌");
                luckCashText.setCompoundDrawables(drawable, null, null, null);
            }
        } else if (type == 2) {
            cancelRedeemCountDown();
            luckCashText.setCompoundDrawables(null, null, null, null);
            luckCashText.setText("立即提现");
        } else if (type == 3 && cashTime > 0) {
            // Type 3 with a time of zero or less changes nothing.
            startRedeemCountDown(cashTime);
        }
    }

    private void requestLuckInfo() {
        LuckInfoRequest request = new LuckInfoRequest();
        String json = JsonHelper.getInstance().toJson(request);
        RequestParams params = new RequestParams(AppURL.getHOST() + AppURL.QUESTION_LUCK_INFO);
        String sign = SignUtil.sign(request, null);
        params.addHeader("sppid", sign);
        params.setBodyContentType("application/json");
        params.setBodyContent(json);
        NetRequestUtil.getInstance().post(params, new NetRequestUtil.NetResponseListener() {
            @Override
            public void onSuccess(String body) {
                LuckInfoResponse response = JsonHelper.getInstance().fromJson(body, LuckInfoResponse.class);
                if (response != null && response.getRet_code() == 1) {
                    // A successful reply shows both cash views again, even after an earlier
                    // failure hid them.
                    luckCashLayout.setVisibility(View.VISIBLE);
                    luckCashEnvelope.setVisibility(View.VISIBLE);
                    // updateLuckCashUi also checks isCashEnabled, so the views can show while
                    // their text stays unchanged.
                    updateLuckCashUi(response);

                    // Same conversion, so 90 gives 90000. Zero or less shows the fixed "100%提现"
                    // instead.
                    int time = response.getD_count_down() * 1000;
                    if (time > 0) {
                        startWithdrawCountDown(time);
                    } else {
                        withdrawButtonText.setText("100%提现");
                        cancelWithdrawCountDown();
                    }
                } else {
                    // A rejected or failed luck request hides both cash views and stops both
                    // countdowns.
                    luckCashLayout.setVisibility(View.GONE);
                    luckCashEnvelope.setVisibility(View.GONE);
                    // Both countdowns stop, so no timer keeps writing into the hidden views.
                    cancelWithdrawCountDown();
                    cancelRedeemCountDown();
                }
            }

            @Override
            public void onFailed(Throwable throwable, boolean isOnCallback) {
                luckCashLayout.setVisibility(View.GONE);
                luckCashEnvelope.setVisibility(View.GONE);
                cancelWithdrawCountDown();
                cancelRedeemCountDown();
            }

            @Override
            public void onFinished() {

            }
        });

    }

    private void dismissLoadingDialog() {
        try {
            if (loadingDialog != null) {
                // dismiss runs even when the dialog is not showing. The field keeps the instance.
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // 视频播放
        isResumed = false;
        // isResumed is cleared first, so a playVideo that runs during the pause does not autoplay.
        setVideoPlayWhenReady(false);
        // bgm播放
        setBgmPlaying(false);
        // The pulse timer is cancelled but kept, so onResume can start it again.
        cancelCountDown();
    }

    @Override
    public void onResume() {
        // Media resumes only when the page is also the visible one.
        super.onResume();
        // 只有可见的时候 才允许自动播放
        if (getUserVisibleHint()) {
            isResumed = true;
            // 视频播放
            if (questionType == 1 || questionType == 4) {
                // The same type choice as setUserVisibleHint and showCurrentQuestion: 1 and 4 use
                // video, every other type uses music.
                setVideoPlayWhenReady(true);
            } else {
                // bgm播放
                setBgmPlaying(true);
            }
            // CountDownTimer.start restarts from the full 10 seconds, so the hint appears 10
            // seconds after each resume.
            if (countDownTimer != null) {
                countDownTimer.start();
            }
        } else {
            isResumed = false;
        }

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // 创建视频播放器
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
        // super.onAttach has already run, so requireContext returns the attached context here.
        videoPlayer = ExoPlayerFactory.newSimpleInstance(requireContext(), trackSelector);
        // A new player is built on every attach and released on detach. REPEAT_MODE_ONE loops
        // each clip until the next prepare.
        videoPlayer.setRepeatMode(Player.REPEAT_MODE_ONE);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Releasing frees the player. Setting it to null makes later setVideoPlayWhenReady calls
        // skip it.
        videoPlayer.release();
        videoPlayer = null;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops everything as onPause does, in case onStop is reached without a pause having
        // stopped playback.
        isResumed = false;
        setVideoPlayWhenReady(false);
        setBgmPlaying(false);
        cancelCountDown();

    }

    /**
     * onLeavePage is called from the Bn click, and onProfitSettled from settleProfit outside
     * no-reward mode.
     */
    public interface QuestionListener {
        void onLeavePage();

        void onValueChanged(int value);

        void onProfitSettled();
    }
}

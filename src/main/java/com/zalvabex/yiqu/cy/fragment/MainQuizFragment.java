/*
 * Runs a crossword-style quiz screen. Pages of questions come from the server, and the current
 * question is drawn as a grid of tiles above a grid of candidate characters. Taps on the two grids
 * fill the hidden tiles until every word is complete. Completion submits the result, and the
 * reward is then claimed either directly or after a rewarded video, with the amounts reported
 * through EventBus messages. answeredCount, serialRight and pageIndex are persisted through SpUtil
 * and together pick the question to show. Alongside this, playBgm loops background music on worker
 * threads, and a two-row strip of server messages scrolls across the top and restarts itself
 * through danmuHandler; a one-shot banner and a scale popup can pause or overlay it.
 */
package com.zalvabex.yiqu.cy.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.android.common.utils.JsonHelper;
import com.android.common.utils.LogUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.zalvabex.yiqu.R;
import com.zalvabex.yiqu.application.MainApplication;
import com.zalvabex.yiqu.listener.AdCallback;
import com.zalvabex.yiqu.audio.AudioPresenter;
import com.zalvabex.yiqu.audio.contract.AudioContract;
import com.zalvabex.yiqu.sound.SoundPlayer;
import com.zalvabex.yiqu.sound.SpConfig;
import com.zalvabex.yiqu.cy.adapter.CYAnswerItemListAdapter;
import com.zalvabex.yiqu.cy.adapter.CYQuestionItemListAdapter;
import com.zalvabex.yiqu.cy.base.BaseMVPFragment;
import com.zalvabex.yiqu.dialog.LoadingDialog;
import com.zalvabex.yiqu.dialog.LuckDrawDialog;
import com.zalvabex.yiqu.dialog.NewRedPacketDialog;
import com.zalvabex.yiqu.dialog.NewUserDialog;
import com.zalvabex.yiqu.dialog.RedPacketDialog;
import com.zalvabex.yiqu.dialog.RewardResultDialog;
import com.zalvabex.yiqu.event.EventBus;
import com.zalvabex.yiqu.event.EventMessage;
import com.zalvabex.yiqu.net.AppURL;
import com.zalvabex.yiqu.net.NetRequestUtil;
import com.zalvabex.yiqu.net.request.AnswerProfitRequest;
import com.zalvabex.yiqu.net.request.AnswerResultRequest;
import com.zalvabex.yiqu.net.request.BaseRequestData;
import com.zalvabex.yiqu.net.request.CYQuestionListRequest;
import com.zalvabex.yiqu.net.response.AnswerProfitResponse;
import com.zalvabex.yiqu.net.response.AnswerResultResponse;
import com.zalvabex.yiqu.net.response.CYQuestionInfo;
import com.zalvabex.yiqu.net.response.CYQuestionItemInfo;
import com.zalvabex.yiqu.net.response.CYQuestionListResponse;
import com.zalvabex.yiqu.net.response.LuckRewardResponse;
import com.zalvabex.yiqu.net.response.video.VideoDanMuListResponse;
import com.zalvabex.yiqu.settings.AppConfig;
import com.zalvabex.yiqu.utils.AdManager;
import com.zalvabex.yiqu.utils.CoinFlyUtil;
import com.zalvabex.yiqu.utils.DpUtil;
import com.zalvabex.yiqu.utils.SignUtil;
import com.zalvabex.yiqu.utils.SoundUtil;
import com.zalvabex.yiqu.utils.SpUtil;
import com.zalvabex.yiqu.utils.TipUtil;
import com.zalvabex.yiqu.utils.ToastUtil;
import com.zalvabex.yiqu.utils.ViewAnimUtil;
import com.zalvabex.yiqu.utils.XzAdCallbackModel;
import com.jukan.jhadsdk.common.utils.JHLogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Random;

import org.xutils.http.RequestParams;

/**
 * Fragment on BaseMVPFragment whose presenter is an AudioPresenter, used here for playRawAudio. It
 * also implements AudioContract.Presenter, through which rewindQuestion and showCurrentQuestion
 * move the answered counters and redraw the question. A QuizListener, set from outside, is told
 * about notification steps and collected rewards.
 */
@SuppressLint("NonConstantResourceId")
public class MainQuizFragment extends BaseMVPFragment<AudioContract.View2> implements AudioContract.Presenter{

    @BindView(R.id.gn)
    ProgressBar pro_daily_withdraw;
    @BindView(R.id.no)
    RelativeLayout rl_daily_withdraw;
    @BindView(R.id.G5)
    RecyclerView cyRcAnswerList;
    @BindView(R.id.H5)
    RecyclerView cyRcQuestionList;

    @BindView(R.id.Sn)
    RelativeLayout mTopScrollTips1;
    @BindView(R.id.Tn)
    RelativeLayout mTopScrollTips2;
    @BindView(R.id.Un)
    RelativeLayout mTopScrollTips3;
    @BindView(R.id.Rn)
    TextView mNickname;
    @BindView(R.id.Vn)
    ImageView mUserImg;

    @BindView(R.id.Pn)
    ImageView quiz_top_scroll_dm_img1;
    @BindView(R.id.Nn)
    TextView quiz_top_scroll_dm_content1;

    @BindView(R.id.Qn)
    ImageView quiz_top_scroll_dm_img2;
    @BindView(R.id.On)
    TextView quiz_top_scroll_dm_content2;

    @BindView(R.id.yn)
    TextView mQuizNumberTv;

    @BindView(R.id.Jn)
    CheckBox mTipsSwitch;

    /**
     * Page of the loaded question list, restored from SpUtil at start. A successful next-page load
     * advances it, and it resets to 1 when the requested page reaches 60. refreshQuestionView uses
     * it both to detect the end of a page and to turn answeredCount into an index within the page.
     */
    private int pageIndex;
    /**
     * Questions requested per page. refreshQuestionView multiplies the number of earlier pages by
     * this value to find where the current page starts within answeredCount.
     */
    private int pageSize = 100;
    private CYQuestionInfo currentQuestion;
    private List<CYQuestionInfo> questions;
    private int questionNumber; //当前题号
    private int progressStep; //当前走第几步

    //已答题数
    private int answeredCount;
    private int serialRight; //连续答对题数
    private Handler uiHandler;
    private AnimatorSet animatorSet;

    /**
     * MediaPlayer 对象
     */
    private  MediaPlayer mediaPlayer;
    private CYQuestionItemListAdapter questionAdapter;
    private CYAnswerItemListAdapter answerAdapter;

    /**
     * Tile position that the next candidate tap fills. It is set by a tap on a hidden or wrong
     * tile, and by selectHiddenItem, which moves it to the first unsolved hidden tile.
     */
    private int selectedIndex;
    /**
     * Bar maximum for the current question: the number of candidate characters, or 100 when the
     * question has none. checkAllFilled jumps the bar straight to this value.
     */
    private int maxProgress;
    /**
     * Words completed in the current question. It is reset on each draw and raised by
     * highlightWordTiles, which shows it on the bar after an 800 ms delay.
     */
    int progressCount = 0;
    /**
     * Candidate position chosen most recently. It is also reused to hold the candidate that a
     * wrong tile used before, when that one is looked up in selectionMap.
     */
    private int lastTappedIndex;

    /**
     * Messages for the top scrolling strip, filled by loadDanmuList and read as a ring by
     * nextDanmu.
     */
    private List<VideoDanMuListResponse.DanMuInfo> danmuList;


    private AssetManager assetManager;

    private AnimatorSet tipsScrollAnim;//提示向左滚动动画

    private AnswerProfitResponse profitResponse;

    private boolean isRewardPending;//是否等待发奖
    private int profitType;//发奖类型

    private boolean isAuditMode; //是否是新手用户
    private NewRedPacketDialog noviceCoinDialog;

    private LuckDrawDialog luckDialog;
    private RewardResultDialog luckRewardDialog;

    @BindView(R.id.P7)
    ImageView mIntervalRewardBg;
    @BindView(R.id.Q7)
    ImageView mIntervalRewardHead;
    @BindView(R.id.S7)
    TextView mIntervalRewardName;
    @BindView(R.id.T7)
    TextView mIntervalRewardPrice;

    @BindView(R.id.R7)
    LinearLayout mIntervalRewardLl;

    @BindView(R.id.U7)
    RelativeLayout mIntervalRewardRl;

    private AnimatorSet intervalRewardAnim;

    private RedPacketDialog prizeDialog;
    private LoadingDialog loadingDialog;
    private NewUserDialog newUserDialog;

    private static final int START_DANMU = 4;
    /**
     * Position in danmuList of the last message returned by nextDanmu. It stays 0 until the first
     * scroll pass ends, because loadDanmuList shows items 0 and 1 without moving it.
     */
    private int danmuIndex = 0;

    private boolean isBusy = false;

    private boolean isLoadingFlag = false;

    private long lastClickTime = 0;

    private String pendingText = "";
    private SpannableStringBuilder congratsText;

    private Runnable loadingRunnable;

    private SpConfig prefs;

    private QuizListener listener;

    /**
     * 当前用户选择map
     * key-题目items下标
     * value-容器中答案下标
     */
    private HashMap<Integer, Integer> selectionMap = new HashMap<>();
    /**
     * Tied to the looper of the thread that constructs the fragment. On START_DANMU, sent from the
     * scroll set's onAnimationEnd, it fills both rows with the next two messages and starts the
     * set again, which keeps the strip looping. Missing views, an empty list or a finishing
     * activity end the loop at that point. Exceptions are printed instead of thrown.
     */
    private Handler danmuHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case START_DANMU:
                    try {
                        if (
                                mTopScrollTips1 == null ||
                                        mTopScrollTips2 == null ||
                                        danmuList == null ||
                                        danmuList.size() <= 0 ||
                                        getActivity() == null ||
                                        getActivity().isFinishing()
                        ) {
                            return false;
                        }

                        // Each call advances danmuIndex once. With three messages and danmuIndex
                        // 0, this pass shows items 1 and 2 and the next pass shows 0 and 1, so an
                        // item can show in two passes in a row.
                        VideoDanMuListResponse.DanMuInfo firstDanmu = nextDanmu();
                        VideoDanMuListResponse.DanMuInfo secondDanmu = nextDanmu();
                        showDanmu(firstDanmu,secondDanmu);

                        // Ending a running set from the switch or the top banner also reaches
                        // onAnimationEnd. The restart is therefore gated on both here.
                        if (mTipsSwitch.isChecked() && mTopScrollTips3.getVisibility() != View.VISIBLE) {
                            tipsScrollAnim.start();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
            return false;
        }
    });

    @Override
    protected void initView() {
        super.initView();
        //控制公屏消息弹幕开关
        mTipsSwitch.setOnCheckedChangeListener((compoundButton, isChecked) -> onTipsSwitchChanged(compoundButton, isChecked));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        prefs = SpConfig.getInstance();

        isAuditMode = AppConfig.getInstance().isAuditMode();
        // The three counters restore progress from the last session. answeredCount - 1 is the
        // position of the current question across pages, so a stored 51 on page 1 reopens the
        // question at index 50.
        this.pageIndex = SpUtil.getPageIndex();
        this.answeredCount = SpUtil.getAnsweredCount();
        this.serialRight = SpUtil.getSerialRight();

        // Loads the stored page without advancing pageIndex; the reply ends in
        // showCurrentQuestion, which draws the question.
        loadQuestionList(this.pageIndex, false);
        if (getContext() != null) {
            assetManager = getContext().getAssets();
        }

        // Main-thread handler for the 600 ms next-question delay and the 3 s in-quiz notification.
        // onDestroy clears its queue, so neither runs after the fragment is gone.
        uiHandler = new Handler(Looper.getMainLooper());

        congratsText = new SpannableStringBuilder("恭喜获得提现机会，快去提现吧");
        congratsText.setSpan(
                new ForegroundColorSpan(getResources().getColor(R.color.H1)),
                11,
                13,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        );

        // Outside audit mode the messages load, and the new-user dialog shows while its flag is
        // set. Dismissing that dialog clears the flag.
        if (!isAuditMode) {
            loadDanmuList();
            if (SpUtil.getBoolean(getContext(), "SP_IS_SHOW_NEW_USER", false)) {
                showNewUserDialog();
            }
        }
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);

        // The bar container and the switch are both made visible here, whatever the layout says.
        rl_daily_withdraw.setVisibility(View.VISIBLE);
        mTipsSwitch.setVisibility(View.VISIBLE);

        // The scroll set is built before the switch state is restored, so tipsScrollAnim already
        // exists if the restored state fires the change listener and reaches toggleTipsAnimation.
        startScrollTips(mTopScrollTips1, mTopScrollTips2);

        // The switch is on when no choice has been saved; onTipsSwitchChanged saves each later
        // change under the same key.
        mTipsSwitch.setChecked(prefs.getBoolean(SpConfig.QUIZ_TIPS_SWITCH, true));
    }

    @Override
    protected void afterViews() {
        super.afterViews();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.j2;
    }


    /**
     * MVP Presenter
     */
    @Override
    protected AudioContract.View2 createPresenter() {
        return new AudioPresenter();
    }

    @Override
    public void setAnimatorSet(AnimatorSet animatorSet) {
        this.animatorSet = animatorSet;
    }

    @Override
    public void complete() {

    }

    @Override
    public void onDetachView() {
    }

    /**
     * 隐藏加载弹窗
     */
    private void hideLoadingDialog(){
        uiHandler.removeCallbacks(getLoadingRunnable());
        if (getActivity() != null && !getActivity().isFinishing() && getLoadingDialog().isShowing()){
            getLoadingDialog().dismiss();
        }
    }

    private Runnable getLoadingRunnable(){
        if (loadingRunnable == null){
            loadingRunnable = new Runnable() {
                @Override
                public void run() {
                    getLoadingDialog().setOwnerActivity(getActivity());
                    getLoadingDialog().show();
                }
            };
        }
        return loadingRunnable;
    }

    /**
     * 延时弹窗
     */
    private void postLoadingDialog(){
        uiHandler.postDelayed(getLoadingRunnable(),500);
    }

    public static MainQuizFragment newInstance() {
        return new MainQuizFragment();
    }

    private LoadingDialog getLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
        }
        return loadingDialog;
    }

    /**
     * 获取抽奖弹窗
     */
    private LuckDrawDialog getLuckDrawDialog() {
        if (luckDialog != null) {
            if (luckDialog.isShowing()) {
                luckDialog.dismiss();
            }
            luckDialog = null;
        }
        luckDialog = new LuckDrawDialog(getActivity());
        luckDialog.setLuckDrawListener(new LuckDrawDialog.LuckDrawListener() {
            @Override
            public void onReward(LuckRewardResponse response) {
                if (response == null) {
                    return;
                }
                int type = response.getType();
                if (type == 2){
                    EventMessage baseMessage = new EventMessage();
                    baseMessage.setType(1);
                    EventBus.getDefault().post(baseMessage);

                    EventMessage eventMessage = new EventMessage()
                            .setType(13)
                            .setProfitType(1)
                            .setProfitText(response.getLuck_desc());
                    EventBus.getDefault().post(eventMessage);

                }else if (type == 3){
                    EventMessage baseMessage = new EventMessage();
                    baseMessage.setType(1);
                    EventBus.getDefault().post(baseMessage);

                    EventMessage eventMessage = new EventMessage()
                            .setType(13)
                            .setProfitType(2)
                            .setCoinText(response.getLuck_desc());
                    EventBus.getDefault().post(eventMessage);

                }else if (type == 1) {
                    showLuckRewardDialog(1, response);
                }
            }
        });
        return luckDialog;
    }

    /**
     * 新人奖励弹窗
     */
    private NewRedPacketDialog getNoviceCoinDialog() {
        // Each call replaces the previous instance. onResult posts one type 13 message, chosen by
        // which stored amounts exist: both give profit type 3, money alone 1, coins alone 2, and
        // neither posts nothing. It then clears the new-user flag so initData stops showing the
        // new-user dialog.
        if (noviceCoinDialog != null) {
            if (noviceCoinDialog.isShowing() && isActivityAlive()) {
                noviceCoinDialog.dismiss();
            }
            noviceCoinDialog = null;
        }
        noviceCoinDialog = new NewRedPacketDialog(getActivity(), "");
        noviceCoinDialog.setResultListener(new NewRedPacketDialog.ResultListener() {
            @Override
            public void onResult(boolean hasReward, String coinDesc) {
                if (getContext() != null) {
                    String coinStr = SpUtil.getString(getContext(),"SP_NEW_USER_COIN_AMOUNT","");
                    String moneyStr = SpUtil.getString(getContext(),"SP_NEW_USER_AMOUNT","");
                    if (!TextUtils.isEmpty(coinStr) && !TextUtils.isEmpty(moneyStr)){
                        EventMessage eventMessage = new EventMessage()
                                .setType(13)
                                .setProfitType(3)
                                .setProfitText(moneyStr)
                                .setCoinText(coinStr.replace("元宝",""));
                        EventBus.getDefault().post(eventMessage);
                    }else if (!TextUtils.isEmpty(moneyStr)){
                        EventMessage eventMessage = new EventMessage()
                                .setType(13)
                                .setProfitType(1)
                                .setProfitText(moneyStr)
                                .setCoinText("");
                        EventBus.getDefault().post(eventMessage);
                    }else if (!TextUtils.isEmpty(coinStr)){
                        EventMessage eventMessage = new EventMessage()
                                .setType(13)
                                .setProfitType(2)
                                .setProfitText("")
                                .setCoinText(coinStr.replace("元宝",""));
                        EventBus.getDefault().post(eventMessage);
                    }

                    SpUtil.putBoolean(getContext(), "SP_IS_SHOW_NEW_USER", false);
                }
            }
        });
        return noviceCoinDialog;
    }

    /**
     * 获取红包对话框
     */
    private RedPacketDialog getPrizeDialog() {
        if (prizeDialog != null) {
            if (prizeDialog.isShowing()) {
                prizeDialog.dismiss();
            }
            prizeDialog = null;
        }
        prizeDialog = new RedPacketDialog(getContext());
        prizeDialog.setRedPacketListener(new RedPacketDialog.RedPacketListener() {
            @Override
            public void onReward(LuckRewardResponse response) {
                if (response != null) {
                    if (response.getType() == 1) {
                        showLuckRewardDialog(2, response);
                    }
                }
            }
        });

        return prizeDialog;
    }

    /**
     * Ring step over danmuList that increments before reading, so the first call after
     * loadDanmuList returns item 1, not item 0; past the last item it wraps to 0. It needs a
     * non-empty list, which danmuHandler checks before calling.
     */
    private VideoDanMuListResponse.DanMuInfo nextDanmu() {
        danmuIndex++;
        if (danmuIndex >= danmuList.size()) {
            danmuIndex = 0;
        }
        return danmuList.get(danmuIndex);
    }

    /**
     * 抽题
     *
     * @param page
     * @param isNext 是否是下一页
     */
    private void loadQuestionList(int page, boolean isNext) {

        /**
         * 在不断循环中 增加循环次数的逻辑
         */
        if (page >= 2 * 30) {
            //从头开始计数
            AppConfig.getInstance().incrementQuestionListCir();
            // Requests for page 60 or later start again from page 1 and bump the cycle counter.
            // refreshQuestionView counts each cycle as 60 pages when it turns answeredCount into
            // an index.
            pageIndex = 1;
            page = 1;

        }

        // The body is the JSON of this request, and the same object is signed into the sppid
        // header, so its fields are set before both toJson and sign.
        CYQuestionListRequest request = new CYQuestionListRequest();
        request.setPage(page);
        request.setPagesize(pageSize);

        String params = JsonHelper.getInstance().toJson(request);
        RequestParams requestParams = new RequestParams(AppURL.getHOST() + AppURL.CY_QUESTION_ANSWER_LIST);
        requestParams.addHeader("sppid", SignUtil.sign(request, null));
        requestParams.setBodyContent(params);
        requestParams.setBodyContentType("application/json");

        NetRequestUtil.getInstance().post(requestParams, new NetRequestUtil.NetResponseListener() {
            @Override
            public void onSuccess(String result) {
                // Saves pageIndex as it stands when the reply arrives, before the isNext increment
                // below.
                AppConfig.getInstance().setQuestionListPage(pageIndex);
                CYQuestionListResponse response = JsonHelper.getInstance().fromJson(result, CYQuestionListResponse.class);
                if (response != null && response.getRet_code() == 1) {
                    // pageIndex moves only on a successful next-page reply; a reply with any other
                    // ret_code changes nothing and draws nothing.
                    if (isNext) {
                        pageIndex++;
                    }
                    questions = response.getQuestions();
                    showCurrentQuestion();
                }
            }

            @Override
            public void onFailed(Throwable e, boolean isOnCallback) {
                ToastUtil.showToast(getResources().getString(R.string.T3));
                // Undoing the increment that led here makes refreshQuestionView show the previous
                // question instead of asking for the next page again. With 100 questions on page 1
                // and answeredCount 101, it drops to 100 and index 99 is shown again.
                answeredCount--;
                showCurrentQuestion();
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 提交答题结果
     */
    private void submitAnswerResult() {
        // Stops when the loaded list has no entries; the submission reads currentQuestion, which
        // refreshQuestionView set from that list.
        if (questions.size() == 0) {
            return;
        }
        // The music stops and a result sound plays before the request; refreshQuestionView starts
        // the music again when the next question draws.
        playBgm(false);
        presenter.playRawAudio(R.raw.i, getContext());

        AnswerResultRequest request = new AnswerResultRequest();
        request.setQuestion_id(currentQuestion.getQuestion_id());
        // The answer field is sent empty; the server gets the question id and the current
        // serialRight streak.
        request.setAnswer("");
        request.setSerial_right(serialRight);

        String params = JsonHelper.getInstance().toJson(request);
        RequestParams requestParams = new RequestParams(AppURL.getHOST() + AppURL.QUESTION_ANSWER_QUESTION);
        requestParams.addHeader("sppid", SignUtil.sign(request, null));
        requestParams.setBodyContent(params);
        requestParams.setBodyContentType("application/json");

        NetRequestUtil.getInstance().post(requestParams, new NetRequestUtil.NetResponseListener() {
            @Override
            public void onSuccess(String result) {
                JHLogUtils.e("QUESTION_ANSWER_QUESTION=" + result);
                AnswerResultResponse response = JsonHelper.getInstance().fromJson(result, AnswerResultResponse.class);
                if (response != null && response.getRet_code() == 1) {
                    // Audit mode skips reward handling and goes straight to the next question.
                    // Otherwise the result goes through the reward flow in handleRewardResult.
                    if (isAuditMode) {
                        handleAuditResult(response);
                    } else {
                        handleRewardResult(response);
                    }
                } else {
                    // A reply with any other ret_code still moves on to the next question, with no
                    // reward flow.
                    answeredCount++;
                    serialRight++;
                    showCurrentQuestion();
                }
            }

            @Override
            public void onFailed(Throwable e, boolean isOnCallback) {
                LogUtil.e("QUESTION_ANSWER_QUESTION=" + e.toString());
                ToastUtil.showToast(getResources().getString(R.string.T3));
                // A network failure does the same after a toast, so the user is never held on a
                // solved question.
                answeredCount++;
                serialRight++;
                showCurrentQuestion();
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 新手用户答题结果
     * @param response
     */
    private void handleAuditResult(AnswerResultResponse response){
        // Audit mode moves straight to the next question; the response is not read.
        answeredCount++;
        serialRight++;
        showCurrentQuestion();
    }

    /**
     * 处理答题结果
     * @param response
     */
    private void handleRewardResult(AnswerResultResponse response) {
        // Two paths follow. A novice reward is saved to preferences and shown in the novice
        // dialog. A normal reward is claimed either after a rewarded video or at once.
        if (response.getIs_novice() == 1) {
            //保存新手奖励信息，弹出新手奖励弹窗
            if (getContext() != null) {
                SpUtil.putString(getContext(), "SP_NEW_USER_RESULT_ID", response.getNovice_resultid());
                SpUtil.putString(getContext(), "SP_NEW_USER_LOCATION_CODE", response.getNovice_location_code());
                SpUtil.putString(getContext(), "SP_NEW_USER_AMOUNT", response.getNovice_amount());
                if (!TextUtils.isEmpty(response.getNovice_coin_amount())){
                    // The 元宝 suffix is added only when a coin amount exists; an empty value leaves
                    // the previously stored coin string in place.
                    SpUtil.putString(getContext(), "SP_NEW_USER_COIN_AMOUNT", response.getNovice_coin_amount() + "元宝");
                }
                SpUtil.putString(getContext(), "SP_NEW_USER_COIN_TIPS", response.getPop_desc());
            }

            getNoviceCoinDialog().show();
        } else {
            if (getContext() != null) {
                SpUtil.putString(getContext(), "SP_NEW_USER_LOCATION_CODE", "");
            }
            String resultid = response.getResultid();
            // direct_get 0 sends the user through a video first, and the claim goes out from
            // onAdRewarded with type 3. Any other value claims at once with type 1.
            // isRewardPending is set before that call, so the reply shows its result as soon as it
            // lands.
            if (response.getDirect_get() == 0) {
                String forecastDesc = response.getForecast_desc();
                if (!TextUtils.isEmpty(forecastDesc)) {
                    TipUtil.showTip(getContext(), forecastDesc);
                }
                //先看视频，看完视频后再领取奖励
                String posId = AdManager.getMaxEcpmVideo(getActivity(), "");
                // isQuiz false makes ad failures store posId through savePendingResultId instead
                // of showing a toast.
                showDoubleRewardAd(false, resultid, posId);
            } else {
                isRewardPending = true;
                //直接上报服务器领取奖励
                submitAnswerProfit(resultid, null, "",1);
            }
        }
        // Runs in every branch, even while a dialog or video is showing, so the next question is
        // drawn 600 ms after the result however the reward ends.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                answeredCount++;
                serialRight++;
                showCurrentQuestion();
            }
        }, 600);
    }

    /**
     * Draws the question that answeredCount points at, or requests the next page when this page is
     * used up. Both adapters, their tap listeners and the bar are rebuilt on each draw. Tap state
     * comes from the items and chars lists plus selectionMap, selectedIndex and lastTappedIndex.
     */
    private void refreshQuestionView() {
        // Nothing is drawn until a list is loaded; a failed first load leaves the grids empty.
        if (questions == null || questions.size() == 0) {
            return;
        }

        //当前页题目答完
        if ((answeredCount - 1) / pageIndex >= questions.size()) {
            // Page end. With pageIndex 1 and 100 questions, answeredCount 101 gives 100 / 1 = 100,
            // which is not below 100, so page 2 is requested with isNext true and this call draws
            // nothing. On page 2 the same test fires at answeredCount 201.
            playBgm(false);
            SpUtil.saveAnsweredCount(answeredCount);
            //请求下一页题目
            loadQuestionList((pageIndex + 1), true);
            return;
        }

        // Both counters are saved on every draw, so a restart resumes at this question.
        SpUtil.saveAnsweredCount(answeredCount);
        SpUtil.saveSerialRight(serialRight);
        //清除对应集合
        if (selectionMap != null) {
            // selectionMap holds positions from the previous question; clearing it keeps a stale
            // candidate from being released on this one.
            selectionMap.clear();
        }

        int  cycleCount =  AppConfig.getInstance().getQuestionListCir();
        // Offset into the loaded page. Earlier pages count pageSize each, and each completed cycle
        // counts 60 pages. With pageIndex 2, cycle 0 and answeredCount 151, the index is 150 - 100
        // = 50.
        int index = (answeredCount-1) - ( (pageIndex - 1 + 60 * cycleCount) * pageSize );
        // Out-of-range results, and index 0 itself, all fall back to the first question.
        if (index < questions.size() && index>0) {
            currentQuestion = questions.get(index);
        } else {
            currentQuestion = questions.get(0);
        }
        // Music comes back for the new question after submitAnswerResult or the page-end branch
        // stopped it.
        playBgm(true);

        //展示新数据
        int grids = currentQuestion.getGrids();//十字格子数量
        List<CYQuestionItemInfo> items = currentQuestion.getItems();
        List<CYQuestionItemInfo> chars = currentQuestion.getChars();
        maxProgress = chars != null ? chars.size() : 100;
        progressCount = 0;
        pro_daily_withdraw.setMax(maxProgress);
        pro_daily_withdraw.setProgress(progressCount);

        //初始选中第一个未答对的隐藏项
        if (items != null) {
            // Preselects the first unsolved hidden tile so the first candidate tap has a target;
            // if no tile is hidden, selectedIndex keeps its old value.
            selectHiddenItem(items);
        }
        // grids from the question sets the column count, so items fill that many columns row by
        // row.
        cyRcQuestionList.setLayoutManager(new GridLayoutManager(getContext(), grids));
        // Only hidden tiles and tiles marked wrong (state 2) respond to a tap. All items are
        // deselected before the state 1 check, so tapping a hidden tile that is already solved
        // leaves none selected. Tapping a wrong tile resets it to state 0 and releases the
        // candidate it used, taken from selectionMap, or candidate 0 when none was stored.
        questionAdapter = new CYQuestionItemListAdapter(new CYQuestionItemListAdapter.OnQuestionClickListener() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onQuestionClick(int position) {
                //处理点击事件

                if (items != null && items.size() > position) {

                    CYQuestionItemInfo info = items.get(position);
                    if (info != null) {
                        int state = info.getState();
                        int isHide = info.getIs_hide();
                        if (isHide == 0 && state != 2) {
                            //不是隐藏项且不是答错项
                            return;
                        }
                    }

                    for (CYQuestionItemInfo item : items) {
                        item.setSelected(false);
                    }
                    CYQuestionItemInfo clickedInfo = items.get(position);
                    int isHide = clickedInfo.getIs_hide();
                    int state = clickedInfo.getState();
                    if (state == 1) {
                        //选中项已答对
                        return;
                    }
                    if (isHide == 1) {
                        clickedInfo.setSelected(true);
                    }

                    // The tile keeps its char_txt; only its state and the earlier candidate's
                    // chosen flag are reset.
                    if (state == 2) {
                        // 将回答答案恢复
                        clickedInfo.setState(0);
                        if (chars != null) {
                            if (selectionMap != null) {
                                //取出上次选中数据下标
                                lastTappedIndex = Objects.isNull(selectionMap.get(position))
                                        ? 0
                                        : selectionMap.get(position);
                            }
                            //取消上次选中数据
                            CYQuestionItemInfo lastChosen = chars.get(lastTappedIndex);
                            lastChosen.setSelected(false);
                            answerAdapter.notifyItemChanged(lastTappedIndex);


                        }
                    }

                    // The tapped tile becomes the fill target for the next candidate tap.
                    selectedIndex = position;
                    questionAdapter.notifyDataSetChanged();
                }
            }
        });
        cyRcQuestionList.setAdapter(questionAdapter);

        questionAdapter.setData(items);

        cyRcAnswerList.setLayoutManager(new GridLayoutManager(getContext(), 4));
        // Candidate taps fill the tile at selectedIndex, with four fixed columns. Right and wrong
        // answers both write the tile's text, set its state, play a sound and move the target; a
        // right answer can then complete words and the question.
        answerAdapter = new CYAnswerItemListAdapter(new CYAnswerItemListAdapter.OnAnswerClickListener() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onAnswerClick(int position) {
                if (chars != null && chars.size() > position) {

                    CYQuestionItemInfo selected = chars.get(position);
                    // A candidate is right only when its index equals the target tile's own index;
                    // for example, a candidate with index 7 solves only the tile whose index is 7.
                    int index = selected.getIndex();
                    String charTxt = selected.getChar_txt();

                    if (items != null) {
                        CYQuestionItemInfo questionItemInfo = items.get(selectedIndex);
                        int state = questionItemInfo.getState();

                        // Overwriting a wrong tile first releases the candidate it used before,
                        // read from selectionMap, so only the new candidate shows as chosen.
                        if (state == 2 && Objects.nonNull(selectionMap)) {
                            //取出上次选中数据下标
                            lastTappedIndex = Objects.isNull(selectionMap.get(selectedIndex))
                                    ? 0
                                    : selectionMap.get(selectedIndex);
                            //取消上次选中数据
                            CYQuestionItemInfo lastChosen = chars.get(lastTappedIndex);

                            lastChosen.setSelected(false);
                        }

                        // A candidate stays marked chosen after a right answer too, since only the
                        // wrong-tile paths clear that flag.
                        selected.setSelected(true);
                        answerAdapter.notifyDataSetChanged();
                        //记录本次选中下标
                        lastTappedIndex = position;

                        // The text is written whether or not the answer is right. checkAllFilled
                        // therefore counts a wrong tile as filled but unsolved, which blocks
                        // submission until the tile is corrected.
                        questionItemInfo.setChar_txt(charTxt);
                        if (index == questionItemInfo.getIndex()) {
                            //答对
                            questionItemInfo.setState(1);
                            questionItemInfo.setSelected(false);
                            SoundPlayer.playRawResource(R.raw.b, getContext());
                        } else {
                            //答错
                            questionItemInfo.setState(2);
                            // Only wrong answers are recorded, keyed by tile position, so the
                            // release in both tap handlers can find the candidate to clear.
                            selectionMap.put(selectedIndex, lastTappedIndex);
                            SoundPlayer.playRawResource(R.raw.a, getContext());
                        }

                        // Moves the target to the first hidden tile not in state 1; after a wrong
                        // answer that can be the same tile again.
                        selectHiddenItem(items);

                        if (index == questionItemInfo.getIndex()) {
                            // getChengyu_index returns lists of tile positions; highlightWordTiles
                            // completes each list whose hidden tiles are all in state 1.
                            List<List<Integer>> chengyuIndex = selected.getChengyu_index();
                            for (int i = 0; i < chengyuIndex.size(); i++) {
                                highlightWordTiles(chengyuIndex.get(i), items);
                            }
                        }
                        questionAdapter.notifyDataSetChanged();

                        if (index == questionItemInfo.getIndex()) {
                            // Completion is checked only after a right answer, so a wrong last
                            // move never submits.
                            checkAllFilled(items);
                        }
                    }
                }
            }
        });
        cyRcAnswerList.setAdapter(answerAdapter);
        // The listeners above change these same list objects and then notify the adapters.
        answerAdapter.setData(chars);

        onEmptyRefresh();

        // 指定步数时通知外部，部分步数延时3秒
        if (progressStep > 0 && progressStep < 40 && (progressStep - 4) % 5 == 0) {
            // Steps 4, 9, 14 and so on up to 39 pass this test. After 3 s, showNotifInside acts
            // only for 9, 14 and 19, so the runnables posted for the other steps do nothing.
            uiHandler.postDelayed(() -> showNotifInside(), 3000);
        } else if (progressStep == 2 || progressStep == 6 || progressStep == 9 || progressStep == 14 || progressStep == 19) {
            int lastShownStep = prefs.getInt(SpConfig.NOTIFI_INSIDE_SHOW_POS, 0);
            if (lastShownStep != progressStep) {
                prefs.putInt(SpConfig.NOTIFI_INSIDE_SHOW_POS, progressStep);
                if (listener != null) {
                    listener.onNotifyShown(progressStep);
                }
            }
        }
    }

    /**
     * 选中第一个未答对的隐藏项
     *
     * @param items
     */
    @SuppressLint("NotifyDataSetChanged")
    private void selectHiddenItem(List<CYQuestionItemInfo> items) {
        // Stops at the first hidden tile not in state 1. When every hidden tile is solved, nothing
        // is selected and selectedIndex keeps its old value.
        for (int i = 0; i < items.size(); i++) {
            CYQuestionItemInfo item = items.get(i);
            if (item.getIs_hide() == 1 && item.getState() != 1) {
                item.setSelected(true);
                selectedIndex = i;
                break;
            }
        }
    }

    private void showNumberImages(ImageView leftImageView, ImageView rightImageView, int serialRight) {
        // 声明一个int类型的级别变量
        int level;

        // 根据serialRight的值为级别变量赋值
        if (serialRight < 15) {
            level = 1;
        } else if (serialRight < 30) {
            level = 2;
        } else if (serialRight < 50) {
            level = 3;
        } else {
            level = 5;
        }

        try {
            // 根据级别变量选择对应的数字图片
            Bitmap leftBitmap = BitmapFactory.decodeStream(assetManager.open("number/num_" + level + ".png"));
            Bitmap rightBitmap = BitmapFactory.decodeStream(assetManager.open("number/num_0.png"));

            leftImageView.setImageBitmap(leftBitmap);
            rightImageView.setImageBitmap(rightBitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 显示公屏弹幕
     *
     * @param firstDanmu
     * @param secondDanmu
     */
    private void showDanmu(VideoDanMuListResponse.DanMuInfo firstDanmu, VideoDanMuListResponse.DanMuInfo secondDanmu) {

        // The first row always gets a new icon; an empty content string keeps the text from the
        // previous pass.
        String icon = firstDanmu.getIcon();
        String content = firstDanmu.getContent();

        if (getContext() != null){
            Glide.with(getContext())
                    .load(icon)
                    .apply(new RequestOptions().transform(new CircleCrop()))
                    .into(quiz_top_scroll_dm_img1);
        }
        if (!TextUtils.isEmpty(content)){
            quiz_top_scroll_dm_content1.setText(Html.fromHtml(content));
        }


        // The second row is hidden when there is no second message; onAnimationStart in
        // startScrollTips decides its visibility again from the list size.
        if (secondDanmu != null) {
            mTopScrollTips2.setVisibility(View.VISIBLE);

            String secondIcon = secondDanmu.getIcon();
            String secondContent = secondDanmu.getContent();

            if (getContext() != null){
                Glide.with(getContext())
                        .load(secondIcon)
                        .apply(new RequestOptions().transform(new CircleCrop()))
                        .into(quiz_top_scroll_dm_img2);
            }
            if (!TextUtils.isEmpty(secondContent)){
                quiz_top_scroll_dm_content2.setText(Html.fromHtml(secondContent));
            }
        } else {
            mTopScrollTips2.setVisibility(View.GONE);

        }
    }

    /**
     * 显示双倍奖励视频结果
     */
    private void showDoubleRewardAd(boolean isQuiz, String resultid, String posId) {
        // Resets the claim state before the video. The old profitResponse is dropped and
        // isRewardPending is false, so a profit reply that arrives while the video is still
        // showing is stored but not shown. onAdClosed then shows it. If the reply comes later,
        // submitAnswerProfit shows it on arrival, because onAdClosed has set isRewardPending by
        // then.
        playBgm(false);
        profitResponse = null;
        SoundUtil.playRawResource(R.raw.f, getContext());
        isRewardPending = false;
        AdManager.showAd(getActivity(), posId, new AdCallback() {
            @Override
            public void onAdRewarded(String requestId, XzAdCallbackModel model) {
                ToastUtil.showToast("观看视频获得翻倍奖励");
                // Clears the pending id saved by an earlier failed video in the answer flow, then
                // sends the claim with type 3 and the ad's request id.
                if (!isQuiz) {
                    SpUtil.savePendingResultId("");
                }
                //上报翻倍奖励
                submitAnswerProfit(resultid, model, requestId,3);
            }

            // On a load or show failure, the answer flow stores posId through savePendingResultId
            // and claims nothing; the quiz flow only shows a toast.
            @Override
            public void onAdLoadFailed() {
                //翻倍失败
                if (isQuiz) {
                    ToastUtil.showToast("翻倍失败");
                } else {
                    //暂时保存posid
                    SpUtil.savePendingResultId(posId);
                }
            }

            @Override
            public void onAdShowFailed() {
                //翻倍失败
                if (isQuiz) {
                    ToastUtil.showToast("翻倍失败");
                } else {
                    //暂时保存posid
                    SpUtil.savePendingResultId(posId);
                }
            }

            // Unlike the load and show failures, a video error also sets isRewardPending, so a
            // profit reply, if one was requested, is shown when it arrives.
            @Override
            public void onAdVideoError(XzAdCallbackModel model) {
                //翻倍失败
                isRewardPending = true;
                if (isQuiz) {
                    ToastUtil.showToast("翻倍失败");
                } else {
                    //暂时保存posid
                    SpUtil.savePendingResultId(posId);
                }
            }

            @Override
            public void onAdClosed() {
                // Closing sets the pending flag so a reply still in flight shows itself; a reply
                // already stored is shown here, with any exception printed and dropped.
                isRewardPending = true;
                if (profitResponse != null && isActivityAlive()) {
                    try {
                        showProfitResult();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

            }
        });
    }

    /**
     * 上报服务器领取奖励
     *
     * @param resultid
     */
    private void submitAnswerProfit(String resultid, XzAdCallbackModel model, String requestId,int type) {
        // data joins resultid, the ad position id and the eCPM with commas and passes the result
        // through SignUtil.encrypt. Without an ad model the last two parts are empty, giving the
        // form "id,,". The request id is sent as a plain field.
        AnswerProfitRequest request = new AnswerProfitRequest();
        if (model != null) {
            String data = resultid + "," + model.getAdPosId() + "," + model.getmEcpm();
            request.setData(SignUtil.encrypt(data));
        }else {
            String data = resultid + ",,";
            request.setData(SignUtil.encrypt(data));
        }
        request.setAdv_requestid(requestId);

        String params = JsonHelper.getInstance().toJson(request);
        RequestParams requestParams = new RequestParams(AppURL.getHOST() + AppURL.QUESTION_ANSWER_PROFIT);
        requestParams.addHeader("sppid", SignUtil.sign(request, null));
        requestParams.setBodyContent(params);
        requestParams.setBodyContentType("application/json");
        NetRequestUtil.getInstance().post(requestParams, new NetRequestUtil.NetResponseListener() {

            @Override
            public void onSuccess(String result) {
                LogUtil.e("QUESTION_ANSWER_PROFIT=" + result);
                profitResponse = JsonHelper.getInstance().fromJson(result, AnswerProfitResponse.class);
                // Type 1 marks a direct claim and type 3 a claim after a video. It reaches
                // showProfitResult as the profit type of the posted message.
                profitType = type;
                // The result shows only once the claim flow has set isRewardPending, either just
                // before a direct claim or when the video ends; otherwise onAdClosed shows it
                // later.
                if (isRewardPending && isActivityAlive()) {
                    showProfitResult();
                }
            }

            @Override
            public void onFailed(Throwable e, boolean isOnCallback) {
                // A failed claim only shows a toast, and profitResponse is not updated.
                ToastUtil.showToast(getResources().getString(R.string.T3));
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 领取奖励结果
     */
    private void showProfitResult() {

        // A reply with ret_code 1 posts the amounts, any other reply shows its msg_desc as a
        // toast, and a null reply does nothing.
        if (profitResponse != null && profitResponse.getRet_code() == 1) {
            if (!isAuditMode) {
                // Read into a local so the null check and the call use the same reference.
                final QuizListener listener = this.listener;
                if (listener != null) {
                    listener.onProfitCollected();
                }
                int coinProfit = profitResponse.getCoin_profit();
                int profit = profitResponse.getProfit();
                // Type 1 makes the home header refetch the account amounts.
                EventBus.getDefault().post(new EventMessage().setType(1));
                // Type 13 carries the profit type with each amount prefixed by a plus sign; profit
                // 50 and coins 200 become "+50" and "+200".
                EventMessage eventMessage = new EventMessage()
                        .setType(13)
                        .setProfitType(profitType)
                        .setProfitText("+" + profit)
                        .setCoinText("+" + coinProfit);
                EventBus.getDefault().post(eventMessage);
            } else {
                // In audit mode only the type 1 refresh goes out, with empty coin text, and the
                // listener is not told.
                EventMessage baseMessage = new EventMessage();
                baseMessage.setType(1);
                baseMessage.setCoinText("");
                EventBus.getDefault().post(baseMessage);
            }
        } else if (profitResponse != null) {
            ToastUtil.showToast(profitResponse.getMsg_desc());
        }
    }

    private void onPlaceholderUpdate() {
    }

    private void onEmptyRefresh() {
    }

    private boolean shouldSkipAnimation() {
        return false;
    }

    /**
     * true plays the track from the beginning and loops it; false pauses and resets only while
     * isPlaying is true. It is called on each draw, submission, video, visibility change, onResume
     * and onStop, and each true call spawns a thread.
     */
    public void playBgm(boolean start) {
        // 如果start为true，则播放音频
        if (start && getContext() != null) {
            // Runs on a new thread, holding the fragment's lock as the stop and the release do.
            // reset() leaves the player idle, so the track always starts again from the beginning
            // on each call.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    synchronized (MainQuizFragment.this) {
                        try {
                            // The player is created lazily, and again after onDestroy has released
                            // and cleared it.
                            if (mediaPlayer == null) {
                                mediaPlayer = new MediaPlayer();
                            }
                            mediaPlayer.reset();
                            // 获取音频文件
                            try (AssetFileDescriptor afd = getContext().getResources().openRawResourceFd(R.raw.d)) {
                                // 设置音频数据源
                                mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                            }
                            // After reset the player is never playing, so this always prepares and
                            // starts; prepare() blocks until the source is ready, and here that
                            // happens on the worker thread.
                            if (!mediaPlayer.isPlaying()) {
                                // 准备播放
                                mediaPlayer.prepare();
                                // 开始播放
                                mediaPlayer.start();

                            }
                            // On completion the track is paused and playBgm(true) starts it over
                            // on a new thread, which gives the loop.
                            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    mediaPlayer.pause();
                                    playBgm(true);
                                }
                            });
                            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                                @Override
                                public boolean onError(MediaPlayer mp, int what, int extra) {
                                    if (mediaPlayer != null) {
                                        mediaPlayer.reset();
                                    }
                                    playBgm(true);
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
            // 如果start为false，则停止播放音频
            synchronized (this) {
                // Stops only a playing player; pause and then reset return it to idle, so the next
                // start sets the source again.
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    mediaPlayer.reset();
                }
            }
        }
    }

    /**
     * Replaces any earlier instance. Dismissing clears SP_IS_SHOW_NEW_USER, so later runs of
     * initData skip the dialog.
     */
    private void showNewUserDialog() {
        if (newUserDialog != null) {
            if (newUserDialog.isShowing()) {
                newUserDialog.dismiss();
            }
            newUserDialog = null;
        }
        newUserDialog = new NewUserDialog(getActivity());
        newUserDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The same flag is also cleared by the novice coin dialog's onResult.
                SpUtil.putBoolean(getContext(), "SP_IS_SHOW_NEW_USER", false);
            }
        });
        newUserDialog.show();
    }

    /**
     * 显示抽奖结果弹窗
     */
    private void showLuckRewardDialog(final int type, LuckRewardResponse rewardResponse) {
        if (rewardResponse == null) {
            return;
        }
        if (luckRewardDialog != null) {
            if (luckRewardDialog.isShowing()) {
                luckRewardDialog.dismiss();
            }
            luckRewardDialog = null;
        }
        luckRewardDialog = new RewardResultDialog(getActivity(), rewardResponse.getLuck_desc(), null);
        luckRewardDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        luckRewardDialog.show();
    }

    /**
     * Completes one word. If any hidden tile in wordTiles is not yet in state 1, nothing changes.
     * Otherwise every listed tile, hidden or not, is set to state 1, coins fly from the last tile
     * to the bar, and progressCount rises by one. The positions index items directly.
     */
    private void highlightWordTiles(List<Integer> wordTiles, List<CYQuestionItemInfo> items) {

        for (Integer index : wordTiles) {
            CYQuestionItemInfo cyQuestionItemInfo = items.get(index);
            if (cyQuestionItemInfo.getIs_hide() == 1 && cyQuestionItemInfo.getState() != 1) {
                return;
            }
        }

        //成语全部填对，标记为已答对
        for (Integer index : wordTiles) {
            CYQuestionItemInfo cyQuestionItemInfo = items.get(index);
            cyQuestionItemInfo.setState(1);
        }
        // The last listed position is the origin of the coin animation, looked up by adapter
        // position in the tile grid.
        int lastWordTileIndex = wordTiles.get(wordTiles.size() - 1);

        // findViewHolderForAdapterPosition returns null for a tile that is not laid out; in that
        // case neither the coins nor the progress step happen for this word.
        RecyclerView.ViewHolder viewHolder = cyRcQuestionList.findViewHolderForAdapterPosition(lastWordTileIndex);

        //金币飞行动画
        if (viewHolder instanceof CYQuestionItemListAdapter.ViewHolder) {
            final CYQuestionItemListAdapter.ViewHolder holder =
                    (CYQuestionItemListAdapter.ViewHolder) viewHolder;
            if (getActivity() != null && isActivityAlive()) {
                // Six flights go from the tile's text view to the bar container: three with 60 as
                // the second offset and three with -60. Within each group of three, the last
                // argument takes 0, 100 and 200.
                CoinFlyUtil.fly(getActivity(), holder.textView, rl_daily_withdraw, -135, 60, -90,0);
                CoinFlyUtil.fly(getActivity(), holder.textView, rl_daily_withdraw, -280, 60, 0, 100);
                CoinFlyUtil.fly(getActivity(), holder.textView, rl_daily_withdraw, -270, 60, 90, 200);
                CoinFlyUtil.fly(getActivity(), holder.textView, rl_daily_withdraw, -135, -60, 90,0);
                CoinFlyUtil.fly(getActivity(), holder.textView, rl_daily_withdraw, -100, -60, 0, 100);
                CoinFlyUtil.fly(getActivity(), holder.textView, rl_daily_withdraw, -235, -60, -90, 200);

            }
            // The bar update waits 800 ms and then pulses the container. A Handler built with no
            // looper uses the calling thread's looper, which is the main one for a tap.
            progressCount++;
            //进度条延时更新
            new Handler().postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            ViewAnimUtil.pulseView(rl_daily_withdraw, 800);
                            pro_daily_withdraw.setProgress(progressCount);
                        }
                    },
                    800);

        }
    }

    /**
     * Only tiles carrying text are checked, and each one must be in state 1; one wrong filled tile
     * stops the submit. When all pass, the bar jumps to its maximum and the result is submitted
     * 800 ms later.
     */
    private void checkAllFilled(List<CYQuestionItemInfo> items) {

        for (CYQuestionItemInfo item : items) {
            if (!TextUtils.isEmpty(item.getChar_txt())) {
                if (item.getState() != 1) { //已填但未答对
                    return;
                }
            }
        }
        //进度条更新 && 延时提交
        pro_daily_withdraw.setProgress(maxProgress);

        new Handler().postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        submitAnswerResult();
                    }
                },
                800);
    }

    /**
     * Runs 3 s after a draw and reports only steps 9, 14 and 19, each once while it is the stored
     * step. It reads progressStep when it runs, so a step changed in those 3 s is the one tested.
     */
    private void showNotifInside() {
        if (progressStep == 9 || progressStep == 14 || progressStep == 19) {
            int lastShownStep = prefs.getInt(SpConfig.NOTIFI_INSIDE_SHOW_POS, 0);
            if (lastShownStep != progressStep) {
                prefs.putInt(SpConfig.NOTIFI_INSIDE_SHOW_POS, progressStep);
                if (listener != null) {
                    listener.onNotifyShown(progressStep);
                }
            }
        }
    }

    public void setListener(QuizListener listener) {
        this.listener = listener;
    }

    public void onEmptyRefresh2() {
    }

    /**
     * Steps back one question and one streak, then restarts the music; the question is not redrawn
     * here.
     */
    @Override
    public void rewindQuestion() {
        answeredCount--;
        serialRight--;
        playBgm(true);
    }

    /**
     * Guards the redraw, since network replies and delayed runnables reach this when the activity
     * may be finishing or destroyed.
     */
    @Override
    public void showCurrentQuestion() {
        if (getActivity() != null && !getActivity().isDestroyed() && !getActivity().isFinishing()) {
            refreshQuestionView();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Resumes the music only while the fragment is marked visible and syncs the scroll strip with
     * the switch. The top banner shows once when TIPS_03_SHOW is set; the flag is cleared first so
     * it does not repeat.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (getUserVisibleHint()) {
            playBgm(true);
        }
        if (mTipsSwitch != null) {
            toggleTipsAnimation(mTipsSwitch.isChecked());
        }
        if (prefs.getBoolean(SpConfig.TIPS_03_SHOW,false)){
            prefs.putBoolean(SpConfig.TIPS_03_SHOW,false);
            showTopTipsAnimation();
        }
    }

    /**
     * The uiHandler queue is cleared so the delayed next-question and notification runnables do
     * not run after destruction. The player is released under the same monitor the music thread
     * holds, then set to null.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
        synchronized (this) {
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }

    /**
     * Music stops whenever the fragment stops; onResume and setUserVisibleHint start it again.
     */
    @Override
    public void onStop() {
        super.onStop();
        playBgm(false);
    }
    /**
     * True only while the host activity exists and is neither finishing nor destroyed; the dialog
     * and reward paths check it before showing anything.
     */
    private boolean isActivityAlive() {
        Activity activity = getActivity();
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * Becoming visible plays the music and becoming hidden stops it.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        //可见时播放背景音乐，不可见时停止
        if (isVisibleToUser) {
            playBgm(true);
        } else {
            playBgm(false);
        }
    }

    // 创建AnimatorSet
    public void startScrollTips(RelativeLayout firstRow, RelativeLayout secondRow) {
        // Builds the scroll set once. danmuHandler, toggleTipsAnimation and the top banner restart
        // this same set; it is not rebuilt.
        tipsScrollAnim = new AnimatorSet();
        // Both rows move left by the screen width plus 215 dp over 18 s at a constant speed.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(firstRow, "translationX", 0, -DpUtil.getScreenWidth() - DpUtil.dp2px(215));
        animator1.setInterpolator(new LinearInterpolator());
        // The first row waits 8 s while the second starts at once, so one pass of the set lasts 26
        // s.
        animator1.setStartDelay(8000);
        animator1.setDuration(18000);

        ObjectAnimator animator2 = ObjectAnimator.ofFloat(secondRow, "translationX", 0, -DpUtil.getScreenWidth() - DpUtil.dp2px(215));
        animator2.setInterpolator(new LinearInterpolator());
        animator2.setDuration(18000);

        tipsScrollAnim.playTogether(animator1, animator2);

        // 监听动画事件
        tipsScrollAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The first row is shown on each start, and the second only when at least two
                // messages exist.
                firstRow.setVisibility(View.VISIBLE);
                if (danmuList != null && danmuList.size() >= 2) {
                    secondRow.setVisibility(View.VISIBLE);
                } else {
                    secondRow.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Posting instead of restarting here lets danmuHandler swap in the next two
                // messages before it decides whether to start again.
                danmuHandler.sendEmptyMessage(START_DANMU);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // A cancel hides both rows; end() and a normal finish leave them at the end
                // position of the animation.
                firstRow.setVisibility(View.GONE);
                secondRow.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Starting runs the set from its first frame. end() jumps the rows to the end position and,
     * through onAnimationEnd, queues the next pair, which danmuHandler does not restart while the
     * switch is off.
     */
    public void toggleTipsAnimation(boolean checked) {
        if(checked){
            if (tipsScrollAnim != null){
                tipsScrollAnim.start();
            }
        }else {
            if (tipsScrollAnim != null){
                tipsScrollAnim.end();
            }
        }
    }
    /**
     * 公屏消息开关，由选中状态变化调用
     *
     * @param compoundButton
     * @param checked
     */
    private void onTipsSwitchChanged(CompoundButton compoundButton, boolean checked) {
        // The choice is saved first, so initListeners restores it on the next start.
        prefs.putBoolean(SpConfig.QUIZ_TIPS_SWITCH, checked);
        toggleTipsAnimation(checked);
    }

    /**
     * 间隔奖励
     */
    public void showIntervalReward() {
        // The popup set is built once and reused; each call only picks new content and starts it
        // again.
        if(intervalRewardAnim == null){
            intervalRewardAnim = new AnimatorSet();
            // Both scales go from 0 to 1, hold through the middle values and drop back to 0 over 3
            // s. Nine values make eight segments of 375 ms, so the popup grows in the first 375 ms
            // and shrinks in the last.
            ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(mIntervalRewardLl, "scaleX",
                    0,1f,1f,1f,1f,1f,1f,1f,0);
            objectAnimatorX.setDuration(3000);
            ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(mIntervalRewardLl, "scaleY",
                    0,1f,1f,1f,1f,1f,1f,1f,0);
            objectAnimatorY.setDuration(3000);
            intervalRewardAnim.playTogether(objectAnimatorX,objectAnimatorY);
            intervalRewardAnim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // The outer layout appears at the start, together with the sound and the GIF
                    // background, and is hidden again at the end.
                    if(mIntervalRewardRl != null){
                        mIntervalRewardRl.setVisibility(View.VISIBLE);
                    }

                    presenter.playRawAudio(R.raw.j, getContext());

                    if (getActivity() != null && !getActivity().isDestroyed() && !getActivity().isFinishing()) {
                        Glide.with(getActivity())
                                .asGif() // 这是加载gif的时候需要加的
                                .load(R.drawable.sa)
                                .into(mIntervalRewardBg);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if(mIntervalRewardRl != null) {
                        mIntervalRewardRl.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }

        // nextInt(10) gives 0 to 9, and each value has its own case, so one of ten fixed head,
        // name and amount entries is always chosen.
        int randomNameAndMoney = new Random().nextInt(10);
        int headRes = R.mipmap.S2;
        String name = "";
        String price = "";
        switch (randomNameAndMoney) {
            case 0:
                headRes = R.mipmap.S2;
                name = "姚**";
                price = "0.3元";
                break;
            case 1:
                headRes = R.mipmap.T2;
                name = "徐**";
                price = "100元";

                break;
            case 2:
                headRes = R.mipmap.U2;
                name = "关**";
                price = "150元";
                break;
            case 3:
                headRes = R.mipmap.V2;
                name = "赵**";
                price = "200元";
                break;
            case 4:
                headRes = R.mipmap.W2;
                name = "戚**";
                price = "300元";
                break;
            case 5:
                headRes = R.mipmap.X2;
                name = "严**";
                price = "320元";
                break;
            case 6:
                headRes = R.mipmap.Y2;
                name = "吕**";
                price = "340元";
                break;
            case 7:
                headRes = R.mipmap.Z2;
                name = "施**";
                price = "360元";
                break;
            case 8:
                headRes = R.mipmap.a3;
                name = "曹**";
                price = "400元";
                break;
            case 9:
                headRes = R.mipmap.R2;
                name = "尤**";
                price = "420元";
                break;
            default:
                break;
        }
        if(mIntervalRewardName != null) {
            mIntervalRewardName.setText(name);
        }
        if(mIntervalRewardPrice != null) {
            mIntervalRewardPrice.setText(price);
        }
        if (mIntervalRewardHead != null){
            if (getActivity() != null && !getActivity().isDestroyed() && !getActivity().isFinishing()) {
                Glide.with(getActivity())
                        .load(headRes)
                        .into(mIntervalRewardHead);
            }
        }

        intervalRewardAnim.start();
    }

    /**
     * 顶部用户消息滚动动画
     */
    public void showTopTipsAnimation(){
        // A new set is built on each call. On start it ends the scroll strip and shows the banner;
        // on end it hides the banner and restarts the strip only if the switch is on.
        AnimatorSet animatorSet = new AnimatorSet();
        // The banner moves left by the screen width plus 200 dp over 18 s.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mTopScrollTips3, "translationX", 0, -getScreenWidth() - DpUtil.dp2px(200));
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(18000);

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // end() on the strip fires its onAnimationEnd, which posts START_DANMU. The
                // message is handled after this listener returns, by which time the banner below
                // is visible, so danmuHandler does not restart the strip.
                toggleTipsAnimation(false);
                if (mTopScrollTips3 != null){
                    mTopScrollTips3.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mTopScrollTips3 != null){
                    mTopScrollTips3.setVisibility(View.GONE);
                }
                if (mTipsSwitch != null && mTipsSwitch.isChecked()){
                    toggleTipsAnimation(true);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animatorSet.playTogether(animator);
        if (getActivity() != null && !getActivity().isDestroyed() && !getActivity().isFinishing()) {
            // The banner shows the user's stored head image and nickname.
            Glide.with(getActivity())
                    .load(prefs.getString(SpConfig.USER_HEAD_IMG))
                    .apply(new RequestOptions().transform(new CircleCrop()))
                    .into(mUserImg);
        }
        mNickname.setText(""+prefs.getString(SpConfig.USER_NIKE_NAME));
        animatorSet.start();
    }

    /**
     * Fetches the messages for the top strip; initData calls it only outside audit mode. A failure
     * leaves danmuList empty, and danmuHandler then ends the loop.
     */
    private void loadDanmuList() {
        BaseRequestData data = new BaseRequestData();
        String params = JsonHelper.getInstance().toJson(data);
        RequestParams requestParams = new RequestParams(AppURL.getHOST() + AppURL.VIDEO_DANMU_LIST);
        requestParams.addHeader("sppid", SignUtil.sign(data, null));
        requestParams.setBodyContent(params);
        requestParams.setBodyContentType("application/json");

        NetRequestUtil.getInstance().post(getActivity(), requestParams, new NetRequestUtil.NetResponseListener() {
            @Override
            public void onSuccess(String result) {
                VideoDanMuListResponse response = JsonHelper.getInstance().fromJson(result, VideoDanMuListResponse.class);
                if (response != null && response.getRet_code() == 1) {
                    danmuList = response.getDanmu_list();

                    // A pending withdraw tip stored under SP_MINE_WITHDRAW_TIP is put first in the
                    // list with the user's picture and then cleared, so it shows once.
                    String tipStr = SpUtil.getString(getContext(),"SP_MINE_WITHDRAW_TIP","");
                    if (!TextUtils.isEmpty(tipStr) && danmuList != null){
                        String headImg = SpUtil.getString(MainApplication.getAppContext(),"SP_USER_PIC", "");
                        VideoDanMuListResponse.DanMuInfo danMuInfo = new VideoDanMuListResponse.DanMuInfo();
                        danMuInfo.setContent(tipStr);
                        danMuInfo.setIcon(headImg);
                        danmuList.add(0,danMuInfo);
                        SpUtil.putString(getContext(),"SP_MINE_WITHDRAW_TIP","");
                    }

                    // The first two messages fill the rows directly. danmuIndex stays 0, so the
                    // next pass begins at item 1.
                    if (danmuList != null && danmuList.size() > 0) {
                        VideoDanMuListResponse.DanMuInfo firstDanmu = danmuList.get(0);
                        VideoDanMuListResponse.DanMuInfo secondDanmu = null;
                        if (danmuList.size() > 1) {
                            secondDanmu = danmuList.get(1);
                        }
                        showDanmu(firstDanmu, secondDanmu);

                        // If the switch started the strip before the messages arrived, that first
                        // pass ended with an empty list and danmuHandler stopped the loop, so the
                        // strip is started again here when it is not running.
                        if (mTipsSwitch.isChecked() && tipsScrollAnim != null && !tipsScrollAnim.isRunning()) {
                            toggleTipsAnimation(true);
                        }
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
     * Sets the title text and the step that refreshQuestionView and showNotifInside test on the
     * next draw.
     */
    public void updateQuizNumber(int questionNumber,int progressStep){
        this.questionNumber = questionNumber;
        this.progressStep = progressStep;
        mQuizNumberTv.setText("第"+questionNumber+"题");
    }


    /**
     * 答题页回调
     */
    public interface QuizListener {

        void onRewardClaimed();

        /**
         * Receives the step value, once per step while it stays the stored step.
         */
        void onNotifyShown(int step);

        /**
         * Called when a claim succeeds outside audit mode, before the amount messages are posted.
         */
        void onProfitCollected();
    }
}

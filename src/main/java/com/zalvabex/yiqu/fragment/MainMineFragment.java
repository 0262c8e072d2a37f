/*
 * Shows the user's red-packet and coin balances with their withdrawal tiers, and sends a
 * withdrawal request for the tier the user picks. A load (on becoming visible, on resume, on
 * pull-to-refresh, after a successful bind or after a withdrawal) runs fetchWithdrawInfo. That
 * call fills the balance views, preselects the first tier of the kind named by withdrawType, and
 * calls fetchWithdrawRules. That rules call stores finishStatus, btnToast and locationCode. The
 * withdraw button checks the coin minimum and the bind status, then doWithdraw validates the
 * selection and balance, may show an ad, and calls submitWxWithdraw. Selected tier, mode and tip
 * flags are fields shared by the list listeners, the loaders and the click handler, and a tap in
 * one list clears the other.
 */
package com.zalvabex.yiqu.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.common.utils.JsonHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.zalvabex.yiqu.R;
import com.zalvabex.yiqu.activity.MainActivity;
import com.zalvabex.yiqu.listener.AdCallback;
import com.zalvabex.yiqu.adapter.WithDrawListAdapter;
import com.zalvabex.yiqu.adapter.WithDrawRuleListAdapter;
import com.zalvabex.yiqu.application.MainApplication;
import com.zalvabex.yiqu.base.BaseFragment;
import com.zalvabex.yiqu.config.PrefKeys;
import com.zalvabex.yiqu.dialog.ConfirmDialog;
import com.zalvabex.yiqu.dialog.WxBindDialog;
import com.zalvabex.yiqu.dialog.WithdrawWayDialog;
import com.zalvabex.yiqu.dialog.WithdrawResultDialog;
import com.zalvabex.yiqu.event.WxLoginEvent;
import com.zalvabex.yiqu.event.MessageBus;
import com.zalvabex.yiqu.event.EventMessage;
import com.zalvabex.yiqu.settings.AppConfig;
import com.zalvabex.yiqu.log.JHMessageLogReportUtils;
import com.zalvabex.yiqu.net.AppURL;
import com.zalvabex.yiqu.net.NetRequestUtil;
import com.zalvabex.yiqu.net.request.BaseRequestData;
import com.zalvabex.yiqu.net.request.WithdrawRuleRequest;
import com.zalvabex.yiqu.net.request.WithdrawWxRequest;
import com.zalvabex.yiqu.net.response.WithdrawInfoResponse;
import com.zalvabex.yiqu.net.response.WithdrawRuleResponse;
import com.zalvabex.yiqu.net.response.video.VideoWithdrawResponse;
import com.zalvabex.yiqu.utils.AdManager;
import com.zalvabex.yiqu.utils.AppNavigator;
import com.zalvabex.yiqu.utils.ClickGuard;
import com.zalvabex.yiqu.utils.DpUtil;
import com.zalvabex.yiqu.utils.NameMaskUtil;
import com.zalvabex.yiqu.utils.SignUtil;
import com.zalvabex.yiqu.utils.SpUtil;
import com.zalvabex.yiqu.utils.ToastUtil;
import com.zalvabex.yiqu.utils.TipUtil;
import com.zalvabex.yiqu.utils.XzAdCallbackModel;
import com.jukan.jhadsdk.common.utils.DeviceUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mm.opensdk.utils.WechatSp;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.g2)
public class MainMineFragment extends BaseFragment {

    private final static String TAG = "MainMineFragment";

    /**
     * Scrolled after each successful info load: to the withdraw section in coin mode, back to the
     * top otherwise.
     */
    @ViewInject(R.id.Hm)
    NestedScrollView scrollView;

    /**
     * Its top offset is the scroll target used after a coin-mode load.
     */
    @ViewInject(R.id.Do) LinearLayout withdrawSectionLayout;

    @ViewInject(R.id.hk) LinearLayout headerLayout;
    @ViewInject(R.id.Il) ImageView avatarImage;
    @ViewInject(R.id.Kl) TextView headerTitle;
    @ViewInject(R.id.Jl) TextView headerSubtitle;
    @ViewInject(R.id.Fl) TextView accountYuanText;
    @ViewInject(R.id.Gl) TextView coinCountText;
    @ViewInject(R.id.Rs) TextView coinYuanText;

    // 提现金额选择
    @ViewInject(R.id.Sl) RecyclerView accountRecyclerView;
    /**
     * Corner tip over the first red-packet tier; startIconAnimation animates this view, and a load
     * shows it only while showAccountTip holds and that tier's exchange status is 1.
     */
    @ViewInject(R.id.vl) ImageView accountCheckIcon;

    /**
     * First rule section, used for red-packet tiers; a rules response with a non-empty group title
     * shows it and hides the second section.
     */
    @ViewInject(R.id.ik) LinearLayout ruleLayoutFirst;
    @ViewInject(R.id.Nl) TextView ruleGroupTitleFirst;
    @ViewInject(R.id.co) RecyclerView ruleRecyclerFirst;

    @ViewInject(R.id.Tl) RecyclerView coinRecyclerView;
    /**
     * Shown for the first coin tier under the same exchange-status rule, gated by showCoinTip
     * instead.
     */
    @ViewInject(R.id.wl) ImageView coinCheckIcon;

    /**
     * Second rule section; every coin-tier rules response hides it.
     */
    @ViewInject(R.id.jk) LinearLayout ruleLayoutSecond;
    @ViewInject(R.id.Ol) TextView ruleGroupTitleSecond;
    @ViewInject(R.id.rv_rule_second) RecyclerView ruleRecyclerSecond;

    @ViewInject(R.id.Dl) TextView attentionTitle;
    @ViewInject(R.id.El) TextView attentionContent;

    /**
     * Pulling it forces coin mode and refetches; both the success and the failure callback of
     * fetchWithdrawInfo stop its spinner before anything else.
     */
    @ViewInject(R.id.Up) SwipeRefreshLayout refreshLayout;
    @ViewInject(R.id.Kj) RelativeLayout contentLayout;

    /**
     * Coin balance in yuan, parsed from the info response; -1 when the text cannot be parsed,
     * which both skips the single-tier rewrite and fails the 0.3 minimum on click.
     */
    private float coinYuan;
    private WithDrawListAdapter accountAdapter;
    private WithDrawListAdapter coinAdapter;
    private WithDrawRuleListAdapter ruleAdapterFirst;
    private WithDrawRuleListAdapter ruleAdapterSecond;
    private WithdrawInfoResponse withdrawInfo;
    private ConfirmDialog tipDialog;
    private int bindStatus = 0; // 是否绑定微信(1:已绑定,0:未绑定)
    /**
     * Written by the load's preselection and by both list listeners; doWithdraw reads it together
     * with selectedAmountId as the withdraw target.
     */
    private int selectedProfit = 0; // 选择的提现钱数
    private String selectedAmountId = ""; // 选择的金额ID
    /**
     * btnToast, finishStatus and locationCode are overwritten by each successful rules response,
     * so whichever response arrives last decides them for the next withdraw.
     */
    private String btnToast; // 提示文案 finish_status不为1时有用
    private int finishStatus; // 1:可提现 其他:不可提现
    private String locationCode; // 广告位ID
    private boolean showAccountTip; // 红包列表提示
    private boolean showCoinTip; // 元宝列表提示
    private boolean showWithdrawBtnTip; // 领取按钮提示
    private List<WithdrawInfoResponse.DataBean> accountAmounts; // 红包金额列表
    private List<WithdrawInfoResponse.DataBean> coinAmounts; // 元宝金额列表
    /**
     * Index of the selected tier in each list, or -1 for none; reset before every info load and
     * kept in step with the items' select flags.
     */
    private int coinSelectedIndex = -1;
    private int accountSelectedIndex = -1;
    /**
     * Chooses which list a load preselects and where the page scrolls; set from the host tab in
     * reloadData, forced to 2 by pull-to-refresh and set by the success dialog.
     */
    private int withdrawType = 2; // 1:红包 2:元宝
    /**
     * Tells which list the current selection belongs to: follows withdrawType after a load, then
     * the last list tapped; it picks the balance doWithdraw checks and the success dialog type.
     */
    private boolean isRedPacketMode = true;

    private WxBindDialog wxBindDialog;
    private WithdrawWayDialog withdrawWayDialog;

    private AnimatorSet iconAnimator; // 角标动画

    /**
     * refreshVisibleState does nothing until onCreateView sets this, so visibility hints that
     * arrive earlier start no load.
     */
    protected boolean viewCreated = false; // view已创建
    /**
     * Set after a visible load, so onVisibilityHidden only runs for a fragment that was shown
     * before.
     */
    protected boolean visibleLoaded = false; // 已处理过可见状态


    /**
     * Called by refreshVisibleState when the fragment turns hidden after a visible load; it does
     * nothing here.
     */
    protected void onVisibilityHidden() {
    }

    protected void reloadData() {
        // Takes the kind from the host's current tab so the response preselects a tier of that
        // kind.
        this.withdrawType = getCurrentWithdrawType();
        fetchWithdrawInfo();
    }

    /**
     * 微信绑定结果回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onBindTXWXEvent(WxLoginEvent event) {
        // The subscription is sticky, so a result posted before this subscriber registered is
        // still delivered; a success refetches the info so bindStatus and the profile views pick
        // up the new binding.
        if (event.isSuccess()) {
            JHMessageLogReportUtils.getInstance(getActivity()).messageLogReport("wxlogin", "wxlogin",
                    "wxlogin_success", "微信登录成功", "", -1);
            // 刷新数据
            fetchWithdrawInfo();
        } else {
            // A failure is reported with the event's message as the reason, and the same message
            // is toasted.
            JHMessageLogReportUtils.getInstance(getActivity()).messageLogReport("wxlogin", "wxlogin",
                    "wxlogin_fail", "微信登录失败", "失败原因：" + event.getMessage(), -1);
            ToastUtil.show(event.getMessage());
        }
    }

    /**
     * The record and settings entries drop rapid repeat taps through ClickGuard.isFastClick, while
     * the withdraw button checks and then sets a ClickGuard lock before doing anything else.
     */
    @SuppressLint("NonConstantResourceId")
    @Event(type = View.OnClickListener.class, value = {R.id.Cl, R.id.Ql, R.id.Hl})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.Cl:
                if (ClickGuard.isFastClick()) return;
                AppNavigator.openRecordPage(getActivity());
                break;
            case R.id.Hl:
                if (ClickGuard.isFastClick()) return;
                AppNavigator.openSettingPage(getActivity());
                break;
            case R.id.Ql:
                if (ClickGuard.isLocked()) return;
                ClickGuard.lock();
                // 领取提现
                if (showWithdrawBtnTip) {
                    // Tapping withdraw uses up the button tip and saves it as off.
                    showWithdrawBtnTip = false;
                    SpUtil.putBoolean(requireContext(), "SP_SHOW_WD_BTN", false);
                }
                NetRequestUtil.getInstance().postEventLog("withdraw_click", "withdraw_click", "", "");
                // 元宝模式下，提现最小0.3元
                if (!isRedPacketMode && coinYuan < 0.3) {
                    // Coin mode needs at least 0.3 yuan of coins: 0.25 shows this dialog while 0.3
                    // goes on, and an unparsed balance of -1 also lands here. The dialog's confirm
                    // posts event type 6.
                    getTipDialog().show();
                } else {
                    // A bound account withdraws straight away with an empty amount id, meaning the
                    // current selection; an unbound one is offered the ways to bind first.
                    if (bindStatus == 1) {
                        doWithdraw("");
                    } else {
                        NetRequestUtil.getInstance().postEventLog("withdraw", "withdraw_click", "", "");
                        // Any earlier way dialog is dismissed and dropped, so at most one of these
                        // instances is on screen.
                        if (withdrawWayDialog != null) {
                            if (withdrawWayDialog.isShowing()) {
                                withdrawWayDialog.dismiss();
                            }
                            withdrawWayDialog = null;
                        }
                        // The WeChat option starts authorization at once; the guide option opens
                        // the bind guide, and getWxBindDialog closes this dialog before returning
                        // it.
                        withdrawWayDialog = new WithdrawWayDialog(requireContext(), new WithdrawWayDialog.Callback() {
                            @Override
                            public void onWechatClick() {
                                bindWechat();
                            }

                            @Override
                            public void onBindGuideClick() {
                                getWxBindDialog().show();
                            }
                        });
                        withdrawWayDialog.show();
                    }
                }
                break;
        }
    }

    public static MainMineFragment newInstance() {
        return new MainMineFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // viewCreated is set before injection, so refreshVisibleState can already start a load
        // here; that call only sends a request, and its callback later writes to the views the
        // return line injects.
        viewCreated = true;
        refreshVisibleState();
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches on every resume while the visibility hint is true, for example after coming
        // back from the record or settings page.
        if (getUserVisibleHint()) {
            fetchWithdrawInfo();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The corner icon's endless animation goes with its view; a new view starts a new one.
        iconAnimator.cancel();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The red-packet tip defaults to shown and the button tip to hidden; both are read back
        // from SpUtil, where the listeners, the load and the click handler write them.
        showAccountTip = SpUtil.getBoolean(requireContext(), "SP_SHOW_WD_03", true);
        showWithdrawBtnTip = SpUtil.getBoolean(requireContext(), "SP_SHOW_WD_BTN", false);

        // 初始化适配器
        initAdapters();

        // mainActivity stays null when the host is some other activity.
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            mainActivity = ((MainActivity) getActivity());
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Each hint change rechecks visibility; becoming visible after the view exists reloads the
        // data for the current tab.
        super.setUserVisibleHint(isVisibleToUser);
        refreshVisibleState();
    }

    /**
     * 微信登录
     */
    private void bindWechat() {
        // Logs the click, stores the app id and the package name under WechatSp keys, then sends
        // an auth request with the userinfo scope and the state bind_tx_wx.
        try {
            NetRequestUtil.getInstance().postEventLog("wechat_login", "wechat_login_click", "", "");
            WechatSp.with(requireContext()).putString("fz_wechat_share_appid_key", "YOUR_WECHAT_APP_ID");
            WechatSp.with(requireContext()).putString("fz_wechat_share_pkg_key", "com.zalvabex.yiqu");
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "bind_tx_wx";
            // 发起授权登录
            if (MainApplication.wxApi != null) {
                MainApplication.wxApi.sendReq(req);
            } else {
                // With no shared API object yet, one is created with the app context, registered
                // with the same app id and kept on MainApplication so later calls reuse it.
                MainApplication.wxApi = WXAPIFactory.createWXAPI(MainApplication.getAppContext(), "YOUR_WECHAT_APP_ID", true);
                MainApplication.wxApi.registerApp("YOUR_WECHAT_APP_ID");
                MainApplication.wxApi.sendReq(req);
            }

            // This toast only says the request was sent; the login result is not awaited here.
            ToastUtil.show("正在启动微信...");

        } catch (Throwable th) {
            // Any Throwable while preparing or sending, including one from requireContext, ends in
            // this toast.
            ToastUtil.show("绑定微信失败...");
        }
    }


    /**
     * Closes and drops the withdraw way dialog first so the two never stack, then builds the bind
     * guide once and hands back the same instance on later calls.
     */
    private WxBindDialog getWxBindDialog() {
        if (withdrawWayDialog != null) {
            if (withdrawWayDialog.isShowing()) {
                withdrawWayDialog.dismiss();
            }
            withdrawWayDialog = null;
        }

        if (wxBindDialog == null) {
            wxBindDialog = new WxBindDialog(getActivity(), new WxBindDialog.Callback() {
                @Override
                public void onBindClick() {
                    bindWechat();
                }
            });
        }
        return wxBindDialog;
    }

    /**
     * Set in onViewCreated when the host is a MainActivity.
     */
    private MainActivity mainActivity;

    /**
     * 根据当前Activity获取提现类型
     */
    private int getCurrentWithdrawType() {
        // The host's current tab wins; outside MainActivity the default saved from the last
        // response's focus field is used, 2 for coin and 1 for anything else.
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            return ((MainActivity) getActivity()).getCurrentWithdrawTab();
        }
        return AppConfig.getInstance().getDefaultTxSelect();
    }

    /**
     * Before the view exists this does nothing; when visible it reloads and marks visibleLoaded;
     * when hidden it calls onVisibilityHidden only after an earlier visible load.
     */
    private void refreshVisibleState() {
        if (!viewCreated) {
            return;
        }

        if (getUserVisibleHint()) {
            reloadData();
            visibleLoaded = true;
        } else if (visibleLoaded) {
            onVisibilityHidden();
        }
    }

    /**
     * Called when a coin tier is tapped, so only one list shows a selection; with no list loaded
     * yet nothing changes.
     */
    private void clearAccountSelection() {
        if (accountAmounts != null) {
            accountSelectedIndex = -1;
            for (int i = 0; i < accountAmounts.size(); i++) {
                accountAmounts.get(i).setSelect(0);
            }
            accountAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Called when a red-packet tier is tapped; with no list loaded yet nothing changes.
     */
    private void clearCoinSelection() {
        if (coinAmounts != null) {
            coinSelectedIndex = -1;
            for (int i = 0; i < coinAmounts.size(); i++) {
                coinAmounts.get(i).setSelect(0);
            }
            coinAdapter.notifyDataSetChanged();
        }
    }

    private void fetchWithdrawInfo() {
        // Signs the request data into the sppid header and posts it as a JSON body; the rules and
        // withdraw calls build their requests the same way.
        BaseRequestData requestData = new BaseRequestData();
        final String bodyStr = new Gson().toJson(requestData);
        RequestParams params = new RequestParams(AppURL.getHOST() + AppURL.VIDEO_WITHDRAW_INFO);
        params.addHeader("sppid", SignUtil.sign(requestData, null));
        params.setBodyContentType("application/json");
        params.setBodyContent(bodyStr);
        NetRequestUtil.getInstance().post(getActivity(), params, new NetRequestUtil.NetResponseListener() {
            @Override
            public void onSuccess(String json) {
                try {
                    // Stopping the spinner first keeps it from running on when the parsing below
                    // throws.
                    refreshLayout.setRefreshing(false);
                    WithdrawInfoResponse response = new Gson().fromJson(json, WithdrawInfoResponse.class);
                    if (response != null && response.getRet_code() == 1) {
                        // A focus of coin saves 2 as the default kind and any other value saves 1;
                        // getCurrentWithdrawType falls back to this outside MainActivity.
                        if ("coin".equals(response.getFocus())) {
                            AppConfig.getInstance().setDefaultTxSelect(2);
                        } else {
                            AppConfig.getInstance().setDefaultTxSelect(1);
                        }

                        // 重置索引
                        accountSelectedIndex = -1;
                        coinSelectedIndex = -1;

                        // Kept for doWithdraw's balance check.
                        withdrawInfo = response;

                        accountAmounts = response.getAccount_amounts();
                        coinAmounts = response.getCoin_amounts();
                        String accountYuan = response.getAccount_yuan();
                        // The shown text gets a leading '=', and parsing strips every character
                        // but digits and dots, so a coin_yuan of 0.35元 shows as =0.35元 and parses
                        // to 0.35.
                        String coinYuanStr = "=" + response.getCoin_yuan();
                        try {
                            coinYuan = Float.parseFloat(coinYuanStr.replaceAll("[^.\\d]", ""));
                        } catch (Exception exception) {
                            // -1 marks a balance that could not be parsed.
                            coinYuan = -1f;
                        }
                        long coinBalance = response.getCoin();


                        WithdrawInfoResponse.WxBind wxBindObj = response.getWxBind();
                        // Logged in means SP_USER_IS_LOGIN equals 1; any other value counts as
                        // logged out.
                        int loginStatus = SpUtil.getInt(MainApplication.getAppContext(), "SP_USER_IS_LOGIN", 0) == 1 ? 1 : 0;
                        // The field is assigned only after the login check below.
                        int wxBindStatus = 0;
                        if (wxBindObj != null) {
                            // userName is taken even when logged out, and is later masked in the
                            // success dialog.
                            wxBindStatus = wxBindObj.getBindStatus();
                            userName = wxBindObj.getUsername();
                            String avatarUrl = wxBindObj.getUserpic();

                            // Only a logged-in user gets name, picture and bind status saved and
                            // the avatar loaded, circle-cropped with the default picture as
                            // placeholder; a logged-out user sees the default picture.
                            if (loginStatus != 0) {
                                SpUtil.putString(MainApplication.getAppContext(), "SP_USER_NAME", userName);
                                SpUtil.putString(MainApplication.getAppContext(), "SP_USER_PIC", avatarUrl);
                                SpUtil.putInt(MainApplication.getAppContext(), "SP_USER_BIND_WX", wxBindStatus);
                                if (!TextUtils.isEmpty(avatarUrl)) {
                                    Glide.with(requireContext())
                                            .load(avatarUrl)
                                            .apply(new RequestOptions().transform(new CircleCrop()))
                                            .placeholder(R.mipmap.T0)
                                            .into(avatarImage);
                                }
                            } else {
                                avatarImage.setImageResource(R.mipmap.T0);
                            }
                        }

                        // A logged-out user always gets bindStatus 0, so the withdraw button opens
                        // the way dialog instead of withdrawing.
                        if (loginStatus != 0) {
                            bindStatus = wxBindStatus;
                        } else {
                            bindStatus = 0;
                        }

                        // 初始化数据
                        int textLength = accountYuan.length();

                        // The final character of the account text is drawn at 25dp, such as 元 in
                        // 12.5元; an empty or null text makes this throw into the catch below,
                        // leaving the later views of this load untouched.
                        SpannableString accountSpan = new SpannableString(accountYuan);
                        accountSpan.setSpan(new AbsoluteSizeSpan(DpUtil.dp2px(25)), textLength - 1, textLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        accountYuanText.setText(accountSpan);
                        coinCountText.setText(String.valueOf(coinBalance));

                        // Likewise the final character of the coin text is drawn at 14dp.
                        SpannableString coinYuanSpan = new SpannableString(coinYuanStr);
                        coinYuanSpan.setSpan(new AbsoluteSizeSpan(DpUtil.dp2px(14)), coinYuanStr.length() - 1, coinYuanStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        coinYuanText.setText(coinYuanSpan);

                        WithdrawInfoResponse.AttentionInfo attention = response.getAttention();
                        // Title and content are replaced only when non-empty, so earlier text
                        // otherwise stays.
                        if (attention != null) {
                            if (!TextUtils.isEmpty(attention.getTitle())) {
                                attentionTitle.setText(attention.getTitle());
                            }
                            if (!TextUtils.isEmpty(attention.getContent())) {
                                attentionContent.setText(attention.getContent());
                            }
                        }

                        // The mode follows withdrawType after each load, dropping an earlier tap
                        // on the other list.
                        if (withdrawType == 1) { // 红包模式
                            isRedPacketMode = true;
                        } else { // 元宝模式
                            isRedPacketMode = false;
                        }

                        // In red-packet mode the first tier is selected, its profit and id become
                        // the withdraw target, and its rules are requested.
                        if (accountAmounts != null && accountAmounts.size() > 0) {
                            if (withdrawType == 1) {
                                WithdrawInfoResponse.DataBean item = accountAmounts.get(0);
                                accountSelectedIndex = 0;
                                selectedProfit = item.getProfit();
                                selectedAmountId = item.getAmountid();
                                item.setSelect(1);

                                // An exchangeable first tier shows the corner tip as the saved
                                // flag says; otherwise both tips are switched off and saved as
                                // off.
                                if (item.getExchangeStatus() == 1) {
                                    // 提示角标
                                    if (showAccountTip) {
                                        accountCheckIcon.setVisibility(View.VISIBLE);
                                    } else {
                                        accountCheckIcon.setVisibility(View.GONE);
                                    }
                                } else {
                                    // 关闭提示
                                    showAccountTip = false;
                                    showWithdrawBtnTip = false;
                                    SpUtil.putBoolean(requireContext(), "SP_SHOW_WD_03", false);
                                    SpUtil.putBoolean(requireContext(), "SP_SHOW_WD_BTN", false);
                                }
                                fetchWithdrawRules(item.getAmountid(), 1);

                            }
                        }

                        // The list goes to the adapter on every successful load, whether or not a
                        // tier was preselected.
                        accountAdapter.setList(accountAmounts);

                        // In coin mode the first coin tier is preselected the same way, using
                        // showCoinTip for its corner tip.
                        if (coinAmounts != null && coinAmounts.size() > 0) {
                            if (withdrawType == 2) {
                                WithdrawInfoResponse.DataBean item = coinAmounts.get(0);
                                coinSelectedIndex = 0;
                                selectedProfit = item.getProfit();
                                selectedAmountId = item.getAmountid();
                                item.setSelect(1);
                                if (item.getExchangeStatus() == 1) {
                                    // 提示角标
                                    if (showCoinTip) {
                                        coinCheckIcon.setVisibility(View.VISIBLE);
                                    } else {
                                        coinCheckIcon.setVisibility(View.GONE);
                                    }
                                } else {
                                    // 关闭提示
                                    showCoinTip = false;
                                    showWithdrawBtnTip = false;
                                    SpUtil.putBoolean(requireContext(), "SP_SHOW_WD_03", false);
                                    SpUtil.putBoolean(requireContext(), "SP_SHOW_WD_BTN", false);
                                }
                                fetchWithdrawRules(item.getAmountid(), 2);
                            }

                            // 只有一个档位时改为“全部提现”，并在前面插入一个不可见的占位项
                            if (coinYuan >= 0f && coinAmounts.size() == 1) {
                                WithdrawInfoResponse.DataBean item = coinAmounts.get(0);
                                item.setAmount(coinYuan + "");
                                item.setTitle("全部提现");

                                WithdrawInfoResponse.DataBean placeholderItem = new WithdrawInfoResponse.DataBean();
                                placeholderItem.setVisibility(View.INVISIBLE);
                                coinAmounts.add(0, placeholderItem);

                                // The preselected tier moved to index 1, so the index follows it.
                                if (withdrawType == 2) {
                                    coinSelectedIndex = 1;
                                }
                            }
                        }
                        // The adapter gets the list after any placeholder insert.
                        coinAdapter.setList(coinAmounts);

                        if (withdrawType == 2) {
                            // The top is read inside the runnable, so it uses the layout at scroll
                            // time rather than before the lists were updated.
                            scrollView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    scrollView.scrollTo(0, withdrawSectionLayout.getTop());
                                }
                            }, 200);
                        } else {
                            // Red-packet mode goes back to the top once the UI work queued ahead
                            // of it has run.
                            scrollView.post(new Runnable() {
                                @Override
                                public void run() {
                                    scrollView.scrollTo(0, 0);
                                }
                            });
                        }

                    } else {
                        // Reached when ret_code is not 1; a null response throws here and is
                        // logged by the catch instead.
                        Log.e(TAG, "提现onSuccess: " + response.getMsg_desc());
                    }
                } catch (Exception e) {
                    // Any exception from parsing or from updating views ends here, leaving the
                    // later steps of this load undone.
                    Log.e(TAG, "Response解析失败");
                }
            }

            @Override
            public void onFailed(Throwable throwable, boolean isOnCallback) {
                // A network failure only stops the spinner; the views keep the last loaded values.
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * type 1 marks a red-packet tier and 2 a coin tier. The response's finish status, button toast
     * and ad location are stored for doWithdraw before the type is checked.
     */
    private void fetchWithdrawRules(String amountid, int type) {
        WithdrawRuleRequest requestData = new WithdrawRuleRequest();
        requestData.setAmountid(amountid);
        String bodyStr = new Gson().toJson(requestData);
        RequestParams params = new RequestParams(AppURL.getHOST() + AppURL.VIDEO_WITHDRAW_RULES);
        params.addHeader("sppid", SignUtil.sign(requestData, null));
        params.setBodyContentType("application/json");
        params.setBodyContent(bodyStr);
        NetRequestUtil.getInstance().post(getActivity(), params, new NetRequestUtil.NetResponseListener() {
            @Override
            public void onSuccess(String json) {
                try {
                    WithdrawRuleResponse response = JsonHelper.getInstance().fromJson(json, WithdrawRuleResponse.class);
                    if (response != null && response.getRet_code() == 1) {

                        finishStatus = response.getFinish_status();
                        btnToast = response.getBtn_toast();
                        locationCode = response.getLocation_code();

                        // Coin tiers hide the second rule section and render no rule list; only
                        // the status fields above are kept.
                        if (type == 2) {
                            ruleLayoutSecond.setVisibility(View.GONE);
                            return;
                        }

                        String title = response.getGroup_title();
                        // For red-packet tiers the first section shows only when the group title
                        // is non-empty, and then the second is hidden.
                        if (type == 1) {
                            // 渲染title
                            if (TextUtils.isEmpty(title)) {
                                ruleLayoutFirst.setVisibility(View.GONE);
                            } else {
                                ruleLayoutSecond.setVisibility(View.GONE);
                                ruleLayoutFirst.setVisibility(View.VISIBLE);
                            }
                            ruleGroupTitleFirst.setText(title);
                        } else {
                            // 渲染title
                            if (TextUtils.isEmpty(title)) {
                                ruleLayoutSecond.setVisibility(View.GONE);
                            } else {
                                ruleLayoutFirst.setVisibility(View.GONE);
                                ruleLayoutSecond.setVisibility(View.VISIBLE);
                            }
                            ruleGroupTitleSecond.setText(title);
                        }

                        List<WithdrawRuleResponse.WithDrawRule> ruleList = response.getRules();
                        // An empty or null rule list leaves the adapter's previous rules in place.
                        if (ruleList != null && ruleList.size() > 0) {
                            String groupTitle = ruleList.get(0).getRule_title();
                            if (type == 1) {
                                ruleAdapterFirst.setList(ruleList);
                            } else {
                                ruleAdapterSecond.setList(ruleList);
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Response解析失败");
                }
            }

            @Override
            public void onFailed(Throwable throwable, boolean isOnCallback) {
                // A failure only logs; finishStatus and the other stored fields keep their earlier
                // values.
                Log.e(TAG, "onError: ==========================" + throwable.getMessage());
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Filled from the bind info on each load and masked in the success message.
     */
    String userName = "";

    /**
     * Posts the signed request; a ret_code of 1 sets PrefKeys.withdrawSuccess, reports success,
     * posts event type 1, shows the result dialog and refetches the tiers.
     */
    private void submitWxWithdraw(WithdrawWxRequest requestData) {
        String body = new Gson().toJson(requestData);
        RequestParams params = new RequestParams(AppURL.getHOST() + AppURL.VIDEO_WITHDRAW_WX);
        params.addHeader("sppid", SignUtil.sign(requestData, null));
        params.setBodyContentType("application/json");
        params.setBodyContent(body);
        NetRequestUtil.getInstance().post(getActivity(), params, new NetRequestUtil.NetResponseListener() {
            @Override
            public void onSuccess(String json) {
                try {
                    VideoWithdrawResponse response = JsonHelper.getInstance().fromJson(json, VideoWithdrawResponse.class);
                    if (response != null && response.getRet_code() == 1) {
                        PrefKeys.withdrawSuccess = true;
                        JHMessageLogReportUtils.getInstance(getActivity()).messageLogReport(
                                "withdraw", "withdraw", "withdraw_success", "提现成功", response.getMsg_desc(), -1);

                        MessageBus.getInstance().post(new EventMessage().setType(1).setData(""));
                        // The dialog is built first, so withdrawType is set to the mode just used
                        // before the refetch response preselects a tier.
                        showWithdrawSuccessDialog(response);

                        // 提现成功后再重新请求额度
                        fetchWithdrawInfo();
                    } else {
                        // The failure report carries the requested amount id and the server
                        // message, which is also shown as a tip; a null response throws on the
                        // message and is only logged.
                        JHMessageLogReportUtils.getInstance(getActivity()).messageLogReport(
                                "withdraw", "withdraw", "withdraw_fail", "提现失败", "提现金额：" + requestData.getAmountid() + ",原因：" + response.getMsg_desc(), -1);
                        Log.e(TAG, "提现onSuccess: " + response.getRet_code() + response.getMsg_desc());
                        TipUtil.show(getContext(), response.getMsg_desc());
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Response解析失败");
                }
            }

            @Override
            public void onFailed(Throwable throwable, boolean isOnCallback) {
                // A network failure logs the error and shows a retry tip.
                Log.e(TAG, "onError: ==========================" + throwable.getMessage());
                TipUtil.show(getContext(), "当前网络异常，请稍后再试");
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Builds a congratulation line from the masked user name and the paid amount, saves it under
     * SP_MINE_WITHDRAW_TIP, and shows a result dialog typed 1 for red packets or 2 for coins.
     */
    private void showWithdrawSuccessDialog(VideoWithdrawResponse response) {
        String showMoney = response.getProfit_amount();
        String maskedName = NameMaskUtil.mask(userName);

        int dialogType;
        String showContent;
        String coinAmount;
        String coinMsg;

        if (isRedPacketMode) {
            dialogType = 1;
            // Setting withdrawType here makes the following refetch preselect the same kind of
            // tier.
            withdrawType = 1;
            showContent = "恭喜" + maskedName + "红包提现" + showMoney;
        } else {
            dialogType = 2;
            withdrawType = 2;
            showContent = "恭喜" + maskedName + "元宝提现" + showMoney;
        }

        coinAmount = response.getCoin_amount();
        coinMsg = response.getCoin_msg();
        // With no context nothing is saved or shown, though withdrawType has already been updated.
        if (getContext() != null) {
            SpUtil.putString(getContext(), "SP_MINE_WITHDRAW_TIP", showContent);
            WithdrawResultDialog dialog = new WithdrawResultDialog(getContext(), dialogType, showMoney, new WithdrawResultDialog.Callback() {
                // Confirm posts event type 10 and the extra button posts type 7, both carrying the
                // coin amount and message from the response.
                @Override
                public void onConfirmClick() {
                    MessageBus.getInstance().post(new EventMessage().setType(10)
                            .setData(coinAmount)
                            .setMsg(coinMsg));
                }

                @Override
                public void onExtraClick() {
                    MessageBus.getInstance().post(new EventMessage().setType(7)
                            .setData(coinAmount)
                            .setMsg(coinMsg));
                }
            });
            dialog.show();
        }
    }


    /**
     * An empty amountId withdraws the selected tier after validation; a non-empty id skips the
     * checks and the ad and sends profit 0. The click handler passes an empty id.
     */
    private void doWithdraw(String amountId) {
        NetRequestUtil.getInstance().postEventLog("withdraw", "withdraw_wx_click", "", "");
        WithdrawWxRequest requestData = new WithdrawWxRequest();
        // With no connection only a network tip is shown.
        if (DeviceUtil.isNetConnection(getContext())) {
            if (TextUtils.isEmpty(amountId)) {
                // No selection, a non-positive profit, or no info loaded yet each show the same
                // selection prompt.
                if (selectedProfit <= 0 || TextUtils.isEmpty(selectedAmountId)) {
                    TipUtil.show(getContext(), "请选择提现金额！");
                    return;
                }

                // 检测是否够提现选中的金额
                WithdrawInfoResponse info = withdrawInfo;
                if (info == null) {
                    TipUtil.show(getContext(), "请选择提现金额！");
                    return;
                }

                // Red-packet tiers are checked against the red-packet balance, coin tiers against
                // the coin balance.
                if (selectedProfit > (isRedPacketMode ? info.getAccount() : info.getCoin())) {
                    // For example a selectedProfit of 30 against a coin balance of 25 shows the
                    // coin shortage tip.
                    if (isRedPacketMode) {
                        TipUtil.show(getContext(), "红包券不足，刷视频可得红包券");
                    } else {
                        TipUtil.show(getContext(), "元宝不足，看广告可得元宝");
                    }
                    return;
                }

                // A finish status other than 1 blocks the withdraw and shows the server's button
                // toast when one was sent.
                if (finishStatus != 1) {
                    if (!TextUtils.isEmpty(btnToast)) {
                        TipUtil.show(getContext(), btnToast);
                    } else {
                        TipUtil.show(getContext(), "提现失败，请稍后再试");
                    }
                    return;
                }

                requestData.setProfit(selectedProfit);
                requestData.setAmountid(selectedAmountId);
            } else {
                requestData.setProfit(0);
                requestData.setAmountid(amountId);
            }
            // 检测广告

            if (!TextUtils.isEmpty(locationCode) && TextUtils.isEmpty(amountId)) {
                // 请求广告
                locationCode = AdManager.getLocationCode(getActivity(), locationCode);
                // With an ad location from the rules response an ad is shown first, and the
                // request is sent when the ad closes or fails to load, so the withdraw goes
                // through either way; the stored location is replaced by getLocationCode's result.
                AdManager.showAd(getActivity(), locationCode, new AdCallback() {
                    @Override
                    public void onAdRewarded(String requestId, XzAdCallbackModel model) {

                    }

                    @Override
                    public void onAdClosed() {
                        submitWxWithdraw(requestData);
                    }

                    @Override
                    public void onAdShow() {

                    }

                    @Override
                    public void onAdVideoError(XzAdCallbackModel model) {

                    }

                    @Override
                    public void onAdLoadFailed() {
                        submitWxWithdraw(requestData);
                    }
                });
            } else {
                // No ad location, or an explicit amount id, sends the request at once.
                submitWxWithdraw(requestData);
            }

        } else {
            // Offline, no request is built or sent.
            TipUtil.show(getContext(), "当前网络异常，请稍后再试");
        }
    }

    /**
     * Stores each new set in iconAnimator, so onDestroyView cancels the set started last.
     */
    private AnimatorSet getAnimatorSet() {
        iconAnimator = new AnimatorSet();
        return iconAnimator;
    }

    /**
     * Dismisses and drops any earlier tip dialog and builds a fresh one on every call; confirm
     * posts event type 6 and cancel does nothing.
     */
    private ConfirmDialog getTipDialog() {
        if (tipDialog != null) {
            if (tipDialog.isShowing()) {
                tipDialog.dismiss();
            }
            tipDialog = null;
        }

        tipDialog = new ConfirmDialog(requireContext(), getString(R.string.m2), new ConfirmDialog.Callback() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {
                MessageBus.getInstance().post(new EventMessage().setType(6));
            }
        });
        return tipDialog;
    }

    /**
     * Rocks accountCheckIcon with rotationX 0 to -25 and back and rotation 0 to -15 and back, each
     * 1500 ms and repeating without end, played together until onDestroyView cancels the set.
     */
    private void startIconAnimation() {
        AnimatorSet animatorSet = getAnimatorSet();

        ObjectAnimator animatorX = ObjectAnimator.ofFloat(accountCheckIcon, "rotationX", 0.0f, -25.0f, 0.0f);
        animatorX.setRepeatCount(ObjectAnimator.INFINITE);
        animatorX.setDuration(1500);

        ObjectAnimator animatorRotation = ObjectAnimator.ofFloat(accountCheckIcon, "rotation", 0, -15f, 0f);
        animatorRotation.setRepeatCount(ObjectAnimator.INFINITE);
        animatorRotation.setDuration(1500);

        animatorSet.playTogether(animatorX, animatorRotation);
        animatorSet.start();
    }

    /**
     * Needs the injected views, so it runs from onViewCreated; both tier lists are three-column
     * grids sharing one item layout, and both rule lists are vertical.
     */
    private void initAdapters() {
        accountAdapter = new WithDrawListAdapter(R.layout.s2, null, new WithDrawListAdapter.OnItemSelectListener() {
            @Override
            public void onItemSelect(WithdrawInfoResponse.DataBean item, int position) {
                // Tapping a red-packet tier clears any coin selection first.
                clearCoinSelection();

                // The first tap on the first tier retires the red-packet tip for good and turns on
                // the withdraw button tip in its place.
                if (position == 0 && showAccountTip) {
                    // 隐藏红包tip
                    showAccountTip = false;
                    accountCheckIcon.setVisibility(View.GONE);
                    SpUtil.putBoolean(requireContext(), "SP_SHOW_WD_03", false);
                    // 写入 领取按钮tip
                    showWithdrawBtnTip = true;
                    SpUtil.putBoolean(requireContext(), "SP_SHOW_WD_BTN", true);
                }

                // Tapping the tier that is already selected changes nothing here and sends no
                // rules request.
                if (item != null && position != accountSelectedIndex) {
                    // 取消上一个选中状态
                    if (accountSelectedIndex != -1) {
                        // The previous item is read from the adapter's data, the list handed over
                        // in fetchWithdrawInfo.
                        WithdrawInfoResponse.DataBean lastSelectedItem = accountAdapter.getData().get(accountSelectedIndex);
                        if (lastSelectedItem != null) {
                            lastSelectedItem.setSelect(0);
                            accountAdapter.notifyItemChanged(accountSelectedIndex);
                        }
                    }
                    // 当前索引item选中
                    item.setSelect(1);
                    accountAdapter.notifyItemChanged(position);

                    accountSelectedIndex = position;

                    selectedProfit = item.getProfit();
                    selectedAmountId = item.getAmountid();

                    // 触发请求对应规则
                    fetchWithdrawRules(item.getAmountid(), 1);
                }
                // Set on every tap, including a repeat tap, so the withdraw button treats the
                // selection as a red-packet one.
                isRedPacketMode = true;
            }
        });

        accountRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        accountRecyclerView.setAdapter(accountAdapter);

        coinAdapter = new WithDrawListAdapter(R.layout.s2, null, new WithDrawListAdapter.OnItemSelectListener() {
            @Override
            public void onItemSelect(WithdrawInfoResponse.DataBean item, int position) {
                // Tapping a coin tier clears any red-packet selection first.
                clearAccountSelection();

                if (item != null && position != coinSelectedIndex) {
                    // 取消上一个选中状态
                    if (coinSelectedIndex != -1) {
                        WithdrawInfoResponse.DataBean lastSelectedItem = coinAdapter.getData().get(coinSelectedIndex);
                        if (lastSelectedItem != null) {
                            lastSelectedItem.setSelect(0);
                            coinAdapter.notifyItemChanged(coinSelectedIndex);
                        }
                    }
                    // 当前索引item选中
                    item.setSelect(1);
                    coinAdapter.notifyItemChanged(position);

                    coinSelectedIndex = position;

                    selectedProfit = item.getProfit();
                    selectedAmountId = item.getAmountid();

                    // 触发请求对应规则
                    fetchWithdrawRules(item.getAmountid(), 2);
                }
                // Every coin tap switches to coin mode, which the 0.3 minimum and the coin balance
                // check depend on.
                isRedPacketMode = false;
            }
        });

        coinRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        coinRecyclerView.setAdapter(coinAdapter);

        ruleAdapterFirst = new WithDrawRuleListAdapter(R.layout.C2, null);
        ruleRecyclerFirst.setLayoutManager(new LinearLayoutManager(getContext()));
        ruleRecyclerFirst.setAdapter(ruleAdapterFirst);

        ruleAdapterSecond = new WithDrawRuleListAdapter(R.layout.C2, null);
        ruleRecyclerSecond.setLayoutManager(new LinearLayoutManager(getContext()));
        ruleRecyclerSecond.setAdapter(ruleAdapterSecond);

        // Starts the corner animation once the views are injected.
        startIconAnimation();

        // Pull-to-refresh always reloads in coin mode, so the first coin tier is preselected and
        // the page scrolls to the withdraw section.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 重新请求数据
                withdrawType = 2;
                fetchWithdrawInfo();
            }
        });
    }
}

/*
 * Shows a full-screen reward dialog whose rows and height follow three values read from
 * SharedPreferences, with a breathing image and a pulsing open button. The constructor inflates
 * the layout, then initViews fills and sizes the content, starts the animations and binds clicks,
 * and initWindow makes the window full-screen; the show event is logged last. Back presses and
 * outside touches are ignored, so the dialog's own handlers close it only through the close icon
 * or the open button. Every dismiss pauses the breathing animation and reports the claimed flag to
 * the listener, if one is set.
 */
package com.zalvabex.yiqu.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.common.utils.JsonHelper;
import com.android.common.utils.LogUtil;
import com.zalvabex.yiqu.R;
import com.zalvabex.yiqu.base.BaseDialog;
import com.zalvabex.yiqu.log.JHMessageLogReportUtils;
import com.zalvabex.yiqu.net.AppURL;
import com.zalvabex.yiqu.net.NetRequestUtil;
import com.zalvabex.yiqu.net.request.AnswerProfitRequest;
import com.zalvabex.yiqu.net.response.AnswerProfitResponse;
import com.zalvabex.yiqu.utils.ClickGuard;
import com.zalvabex.yiqu.utils.DpUtil;
import com.zalvabex.yiqu.utils.SignUtil;
import com.zalvabex.yiqu.utils.SpUtil;
import com.zalvabex.yiqu.utils.ToastUtil;
import com.zalvabex.yiqu.utils.ViewAnimUtil;

import org.xutils.http.RequestParams;

/**
 * 新手红包弹窗
 */
public class NewRedPacketDialog extends BaseDialog {

    /**
     * Called from dismiss; claimed is true once the open button has been tapped, and text is the
     * tips field as it stands at that moment.
     */
    public interface ResultListener {
        void onResult(boolean claimed, String text);
    }

    private Context context;
    RelativeLayout layoutTop;
    ImageView imageRedPacket;
    RelativeLayout layoutContent;
    TextView tvAmount;
    TextView tvOpenButton;
    private ImageView ivClose;

    private String requestId;
    private AnimatorSet breathAnimatorSet;
    private AnimatorSet popAnimatorSet;
    private ResultListener resultListener;
    /**
     * Starts false, so closing without claiming reports false to the listener.
     */
    private boolean claimed = false;
    private String tips;

    /**
     * setContentView must run before initViews, or its findViewById calls would return null.
     */
    public NewRedPacketDialog(Context context, String requestId) {
        super(context, R.style.N3);
        setContentView(R.layout.R1);
        this.context = context;
        this.requestId = requestId;
        initViews();
        initWindow();

        // The show event is logged at construction, not when show is called, so building the
        // dialog without showing it still logs the event.
        JHMessageLogReportUtils.getInstance(context).messageLogReport("newred", "newred", "newred_show", "新手红包引导", "", -1L);
    }

    /**
     * Called from initViews after the views are found; the close icon dismisses without touching
     * claimed.
     */
    protected void bindListeners() {
        imageRedPacket.setOnClickListener(this::onImageClick);
        tvOpenButton.setOnClickListener(this::onOpenClick);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    protected void initWindow() {
        setFullScreen();
        // Together with the empty onBackPressed, this keeps the dialog open until one of its own
        // buttons closes it.
        setCanceledOnTouchOutside(false);
    }

    /**
     * Left empty so the back key is swallowed instead of cancelling the dialog.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // breathAnimatorSet was started in initViews and repeats forever, so it is paused once the
        // window is gone.
        breathAnimatorSet.pause();
        // Runs on every dismiss call, so the listener must be set before dismiss to receive the
        // result.
        if (resultListener != null) {
            resultListener.onResult(claimed, tips);
        }
    }

    protected void initViews() {
        layoutTop = findViewById(R.id.k6);
        imageRedPacket = findViewById(R.id.l6);
        layoutContent = findViewById(R.id.j6);
        tvAmount = findViewById(R.id.dn);
        tvOpenButton = findViewById(R.id.cn);
        ivClose=findViewById(R.id.J7);
        RelativeLayout layoutCoinAmount =  findViewById(R.id.vo);
        RelativeLayout layoutAmount = findViewById(R.id.wo);
        TextView tvCoinAmount = findViewById(R.id.en);
        TextView tvCoinTips = findViewById(R.id.Lr);


        // Five 320 ms steps over 1600 ms take the image to 1.05, 0.95, 1.1, 0.9 and back to 1,
        // forever; X and Y share values, so it scales evenly.
        breathAnimatorSet = new AnimatorSet();
        ObjectAnimator breathScaleX = ObjectAnimator.ofFloat(imageRedPacket, "scaleX", 1f, 1.05f, 0.95f, 1.1f, 0.9f, 1f);
        breathScaleX.setRepeatCount(ObjectAnimator.INFINITE);
        breathScaleX.setDuration(1600);

        ObjectAnimator breathScaleY = ObjectAnimator.ofFloat(imageRedPacket, "scaleY", 1f, 1.05f, 0.95f, 1.1f, 0.9f, 1f);
        breathScaleY.setRepeatCount(ObjectAnimator.INFINITE);
        breathScaleY.setDuration(1600);
        breathAnimatorSet.playTogether(breathScaleX, breathScaleY);

        popAnimatorSet = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(layoutContent, "scaleX", 0.2f, 1.2f, 1.0f);
        scaleX.setDuration(500);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(layoutContent, "scaleY", 0.2f, 1.2f, 1.0f);
        scaleY.setDuration(500);
        popAnimatorSet.playTogether(scaleX, scaleY);

        // Missing keys read as the supplied default, which the visibility checks below treat the
        // same as "0".
        String coinAmount = SpUtil.getString(context, "SP_NEW_USER_COIN_AMOUNT", "");
        String coinTips = SpUtil.getString(context, "SP_NEW_USER_COIN_TIPS", "");
        String amount = SpUtil.getString(context, "SP_NEW_USER_AMOUNT", "");

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutContent.getLayoutParams();
        // This is the pixel height when both rows are shown. The two checks below shrink it, and
        // the coin check runs last, so its 300 dp wins: both rows hidden gives 300 dp, only the
        // amount row hidden gives 320 dp, and only the coin row hidden gives 300 dp.
        int dialogHeight = DpUtil.dp2px(390);

        if (TextUtils.isEmpty(amount)||"0".equals(amount)) {
            layoutAmount.setVisibility(View.GONE);
            dialogHeight = DpUtil.dp2px(320);
        }
        if (TextUtils.isEmpty(coinAmount)||"0".equals(coinAmount)) {
            layoutCoinAmount.setVisibility(View.GONE);
            dialogHeight = DpUtil.dp2px(300);
        }


        // The LayoutParams object is changed in place and then set back, so the view lays itself
        // out again with the new height.
        params.height = dialogHeight;
        layoutContent.setLayoutParams(params);


        // This check tests only for emptiness, so an amount of "0" still gets text on its hidden
        // row; a one-character amount works because the span is then 0 to 1.
        if (!TextUtils.isEmpty(amount)) {
            SpannableString spAmount = new SpannableString(amount);
            // The one-argument AbsoluteSizeSpan takes pixels, so the dp size is converted first.
            // Only the last character is sized, for example indexes 3 to 4 of a four-character
            // amount.
            AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(DpUtil.dp2px(16));
            spAmount.setSpan(absoluteSizeSpan, amount.length() - 1, amount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvAmount.setText(spAmount);
        }

        // the span covers the last two characters
        if (!TextUtils.isEmpty(coinAmount) && coinAmount.length() >= 2) {
            SpannableString spAmount = new SpannableString(coinAmount);
            // With the length check, a one-character coin amount leaves the layout's own text in
            // place; for a five-character value the 23 dp span covers indexes 3 to 5.
            AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(DpUtil.dp2px(23));
            spAmount.setSpan(absoluteSizeSpan, coinAmount.length() - 2, coinAmount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            tvCoinAmount.setText(spAmount);
        }

        // Empty tips leave whatever text the layout defines.
        if (!TextUtils.isEmpty(coinTips)) {
            tvCoinTips.setText(coinTips);
        }

        // The button pulse and the image's breathing both start here, before the dialog is shown.
        ViewAnimUtil.startPulse(tvOpenButton);

        bindListeners();
        breathAnimatorSet.start();

    }

    /**
     * 点击大红包
     */
    private void onImageClick(View view) {
        // A tap flagged by isFastClick is ignored; any other tap disables the image so it takes no
        // more clicks, and the dialog stays open.
        if (ClickGuard.isFastClick())return;
        imageRedPacket.setEnabled(false);
    }

    /**
     * 点击按钮：上报事件并关闭
     */
    private void onOpenClick(View view) {
        // The event is posted and the dialog closes without waiting for a response. Only this
        // button claims; the close icon leaves claimed false.
        if (ClickGuard.isFastClick())return;
        NetRequestUtil.getInstance().postEventLog("new_user_package", "new_user_package_reward", "", "");
        // claimed must be set before dismiss, because dismiss reports it to the listener at once.
        claimed=true;
        dismiss();
    }

    private void requestReward(String userInfo, String adRequestId) {
        AnswerProfitRequest req = new AnswerProfitRequest();
        req.setData(SignUtil.encrypt(userInfo));
        req.setAdv_requestid(adRequestId);

        String jsonParam = JsonHelper.getInstance().toJson(req);
        RequestParams postParams = new RequestParams(AppURL.getHOST() + AppURL.QUESTION_ANSWER_PROFIT);
        postParams.addHeader("sppid", SignUtil.sign(req, null));
        postParams.setBodyContentType("application/json");
        postParams.setBodyContent(jsonParam);
        NetRequestUtil.getInstance().post(postParams, new NetRequestUtil.NetResponseListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("QUESTION_ANSWER_PROFIT=" + result);
                AnswerProfitResponse profitResp = JsonHelper.getInstance().fromJson(result, AnswerProfitResponse.class);
                if (profitResp != null && profitResp.getRet_code() == 1) {
                    claimed=true;
                    dismiss();
                } else {
                    if (profitResp != null) {
                        ToastUtil.show(profitResp.getMsg_desc());
                    }
                    ivClose.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                ToastUtil.show("领取失败");
                ivClose.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinished() {
                // no-op
            }
        });
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public NewRedPacketDialog setResultListener(ResultListener listener) {
        this.resultListener = listener;
        return this;
    }

    private void setFullScreen() {
        Window window = getWindow();
        // The window attributes are edited and set back; MATCH_PARENT in both directions with
        // centered gravity makes the dialog cover the screen.
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }
}

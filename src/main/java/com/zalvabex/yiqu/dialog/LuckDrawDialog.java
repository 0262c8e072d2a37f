/*
 * Wraps one server call in a dialog. The start button, once ClickGuard lets the tap through, calls
 * requestDraw, which posts a signed empty BaseRequestData. Only a reply with ret_code 1 closes the
 * dialog and reaches LuckDrawListener. A refused draw toasts the server's message and a network
 * failure toasts a generic string; both leave the dialog open for another try. The listener is
 * attached after construction through setLuckDrawListener.
 */
package com.zalvabex.yiqu.dialog;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.android.common.utils.JsonHelper;
import com.zalvabex.yiqu.R;
import com.zalvabex.yiqu.base.BaseDialog;
import com.zalvabex.yiqu.net.AppURL;
import com.zalvabex.yiqu.net.NetRequestUtil;
import com.zalvabex.yiqu.net.request.BaseRequestData;
import com.zalvabex.yiqu.net.response.LuckRewardResponse;
import com.zalvabex.yiqu.utils.ClickGuard;
import com.zalvabex.yiqu.utils.SignUtil;
import com.zalvabex.yiqu.utils.ToastUtil;

import org.xutils.http.RequestParams;

/**
 * 抽奖弹窗: the draw button runs the draw on the server (/answer/luck/luck), closes the dialog and
 * hands the result to the listener.
 */
public class LuckDrawDialog extends BaseDialog {

    public interface LuckDrawListener {
        void onReward(LuckRewardResponse response);
    }

    /**
     * Optional. Without it, a successful draw still closes the dialog and the result is dropped.
     */
    private LuckDrawListener listener;

    public LuckDrawDialog(@NonNull Activity activity) {
        super(activity, R.style.N3);
        setContentView(R.layout.quiz_dialog_luck_draw);
        setCanceledOnTouchOutside(false);
        findViewById(R.id.quiz_luck_draw_close).setOnClickListener(v -> dismiss());
        findViewById(R.id.quiz_luck_draw_start).setOnClickListener(v -> {
            // ClickGuard drops rapid repeat taps before any request is made.
            if (ClickGuard.isFastClick()) return;
            requestDraw();
        });
    }

    public void setLuckDrawListener(LuckDrawListener listener) {
        this.listener = listener;
    }

    private void requestDraw() {
        BaseRequestData request = new BaseRequestData();
        RequestParams params = new RequestParams(AppURL.getHOST() + AppURL.QUESTION_LUCK_LUCK);
        // The signature header is computed over the same request object that is serialised into
        // the body.
        params.addHeader("sppid", SignUtil.sign(request, null));
        params.setBodyContentType("application/json");
        params.setBodyContent(JsonHelper.getInstance().toJson(request));
        NetRequestUtil.getInstance().post(params, new NetRequestUtil.NetResponseListener() {
            @Override
            public void onSuccess(String result) {
                LuckRewardResponse response = JsonHelper.getInstance().fromJson(result, LuckRewardResponse.class);
                if (response != null && response.getRet_code() == 1) {
                    // The dialog is dismissed before the listener runs, so the listener can show
                    // its own reward screen without this one behind it.
                    dismiss();
                    if (listener != null) {
                        listener.onReward(response);
                    }
                } else if (response != null) {
                    ToastUtil.show(response.getMsg_desc());
                }
            }

            @Override
            public void onFailed(Throwable e, boolean isOnCallback) {
                // A transport failure toasts the generic string T3 and keeps the dialog open.
                ToastUtil.show(getContext().getString(R.string.T3));
            }

            @Override
            public void onFinished() {
            }
        });
    }
}

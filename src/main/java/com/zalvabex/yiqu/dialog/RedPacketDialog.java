/*
 * Two independent requests share buildParams. requestTasks runs from the constructor and fills the
 * task list; requestOpen runs on each tap of the open button that ClickGuard lets through. The
 * task list gets an adapter only from a successful reply, so otherwise it stays empty. requestOpen
 * closes the dialog and calls RedPacketListener only when ret_code is 1; otherwise it keeps the
 * dialog up with a toast so the user can retry. The listener can be set at any time before the
 * open reply arrives, because the construction-time request does not use it.
 */
package com.zalvabex.yiqu.dialog;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.common.utils.JsonHelper;
import com.zalvabex.yiqu.R;
import com.zalvabex.yiqu.adapter.WithdrawDailyTaskAdapter;
import com.zalvabex.yiqu.base.BaseDialog;
import com.zalvabex.yiqu.net.AppURL;
import com.zalvabex.yiqu.net.NetRequestUtil;
import com.zalvabex.yiqu.net.request.BaseRequestData;
import com.zalvabex.yiqu.net.response.LuckDayCashPopResponse;
import com.zalvabex.yiqu.net.response.LuckRewardResponse;
import com.zalvabex.yiqu.utils.ClickGuard;
import com.zalvabex.yiqu.utils.SignUtil;
import com.zalvabex.yiqu.utils.ToastUtil;

import org.xutils.http.RequestParams;

/**
 * 红包对话框: lists the daily cash tasks (/answer/luck/dayCashPop). The open button claims the red
 * packet (/answer/luck/luckPop), closes the dialog and hands the result to the listener.
 */
public class RedPacketDialog extends BaseDialog {

    public interface RedPacketListener {
        void onReward(LuckRewardResponse response);
    }

    /**
     * Optional. When unset, a successful open still closes the dialog and the result is lost.
     */
    private RedPacketListener listener;
    /**
     * Assigned in the constructor before requestTasks is called, so the callback always finds it
     * set.
     */
    private final RecyclerView rvTasks;

    public RedPacketDialog(@NonNull Context context) {
        super(context, R.style.N3);
        setContentView(R.layout.quiz_dialog_red_packet);
        setCanceledOnTouchOutside(false);
        rvTasks = findViewById(R.id.quiz_red_packet_tasks);
        // The layout manager is set here, ahead of the adapter that arrives later with the reply,
        // because RecyclerView lays out no rows without one.
        rvTasks.setLayoutManager(new LinearLayoutManager(context));
        findViewById(R.id.quiz_red_packet_close).setOnClickListener(v -> dismiss());
        findViewById(R.id.quiz_red_packet_open).setOnClickListener(v -> {
            if (ClickGuard.isFastClick()) return;
            requestOpen();
        });
        // Fired during construction, before show, so the tasks may finish loading before or after
        // the dialog appears.
        requestTasks();
    }

    public void setRedPacketListener(RedPacketListener listener) {
        this.listener = listener;
    }

    /**
     * Both endpoints take the same empty signed body; only the path differs. A fresh
     * BaseRequestData per call keeps the signature matched to the body actually sent.
     */
    private RequestParams buildParams(String path) {
        BaseRequestData request = new BaseRequestData();
        RequestParams params = new RequestParams(AppURL.getHOST() + path);
        params.addHeader("sppid", SignUtil.sign(request, null));
        params.setBodyContentType("application/json");
        params.setBodyContent(JsonHelper.getInstance().toJson(request));
        return params;
    }

    private void requestTasks() {
        NetRequestUtil.getInstance().post(buildParams(AppURL.QUESTION_LUCK_DAY_CASH_POP), new NetRequestUtil.NetResponseListener() {
            @Override
            public void onSuccess(String result) {
                LuckDayCashPopResponse response = JsonHelper.getInstance().fromJson(result, LuckDayCashPopResponse.class);
                // A refusal, a parse failure or a null task list leaves the list without an
                // adapter, and no message is shown.
                if (response != null && response.getRet_code() == 1 && response.getTasks() != null) {
                    rvTasks.setAdapter(new WithdrawDailyTaskAdapter(R.layout.quiz_item_daily_task, response.getTasks()));
                }
            }

            // Task list failures are silent; the open button still works.
            @Override
            public void onFailed(Throwable e, boolean isOnCallback) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    private void requestOpen() {
        NetRequestUtil.getInstance().post(buildParams(AppURL.QUESTION_LUCK_LUCK_POP), new NetRequestUtil.NetResponseListener() {
            @Override
            public void onSuccess(String result) {
                LuckRewardResponse response = JsonHelper.getInstance().fromJson(result, LuckRewardResponse.class);
                // Only ret_code 1 closes the dialog. A parsed refusal toasts msg_desc and keeps
                // the dialog open for another try.
                if (response != null && response.getRet_code() == 1) {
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
                // A transport failure toasts T3 and leaves the dialog open.
                ToastUtil.show(getContext().getString(R.string.T3));
            }

            @Override
            public void onFinished() {
            }
        });
    }
}

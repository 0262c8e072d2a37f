/*
 * Builds the task reward dialog from a VideoTaskProfitInfoResponse and sends each of its four
 * buttons to a RewardDialogListener. The constructor does all the work: it fills in the title and
 * the amount, then wires close, claim, double and withdraw. Only close and withdraw dismiss the
 * dialog themselves.
 */
package com.zalvabex.yiqu.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zalvabex.yiqu.R;
import com.zalvabex.yiqu.base.BaseDialog;
import com.zalvabex.yiqu.callback.RewardDialogListener;
import com.zalvabex.yiqu.net.response.video.VideoTaskProfitInfoResponse;

/**
 * The reward of a finished task (from /answer/task/info): claim it plainly (resultid), claim it
 * doubled after a video (double_resultid), or open the withdraw page. The caller dismisses it.
 */
public class RewardDialog2 extends BaseDialog {

    /**
     * title null keeps the layout's title. rewardType (-1), taskType and from (2: the task page)
     * change nothing here.
     */
    public RewardDialog2(@NonNull Context context, String title, int rewardType, VideoTaskProfitInfoResponse info,
                         String taskType, int from, RewardDialogListener listener) {
        super(context, R.style.N3);
        setContentView(R.layout.task_dialog_reward);
        // Outside taps are ignored, so the dialog closes only through one of its buttons or
        // whatever the listener does.
        setCanceledOnTouchOutside(false);

        if (!TextUtils.isEmpty(title)) {
            ((TextView) findViewById(R.id.task_reward_title)).setText(title);
        }
        TextView amountView = findViewById(R.id.task_reward_amount);
        // The amount gets a leading plus sign, so an amount of 50 reads "+50". info must not be
        // null, because every button reads it too.
        amountView.setText("+" + info.getAmount());

        findViewById(R.id.task_reward_close).setOnClickListener(v -> dismiss());
        // Claim and double pass an empty second argument and leave the dialog showing.
        findViewById(R.id.task_reward_claim).setOnClickListener(v -> listener.onClaim(info.getResultid(), ""));
        findViewById(R.id.task_reward_double).setOnClickListener(v -> listener.onWatchAdRequested(info.getDouble_resultid(), ""));
        // A cash reward opens the red-packet tab, any other the coin tab.
        findViewById(R.id.task_reward_withdraw).setOnClickListener(v -> {
            // Withdraw dismisses before the listener runs, unlike claim and double.
            dismiss();
            // Any pop_style other than the exact string "cash", including null, selects 2.
            listener.onActionClick("cash".equals(info.getPop_style()) ? 1 : 2);
        });
    }
}

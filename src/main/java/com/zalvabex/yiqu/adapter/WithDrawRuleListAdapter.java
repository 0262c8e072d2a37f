/*
 * Binds each WithDrawRule to one row. The progress text arrives already formatted, while the bar
 * is drawn from the rule's two counts.
 */
package com.zalvabex.yiqu.adapter;

import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zalvabex.yiqu.R;
import com.zalvabex.yiqu.net.response.WithdrawRuleResponse;

import java.util.List;

/**
 * The conditions of a withdraw tier: title, "n/total", a progress bar and met/unmet.
 */
public class WithDrawRuleListAdapter extends BaseQuickAdapter<WithdrawRuleResponse.WithDrawRule, BaseViewHolder> {

    public WithDrawRuleListAdapter(int layoutResId, List<WithdrawRuleResponse.WithDrawRule> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, WithdrawRuleResponse.WithDrawRule item) {
        holder.setText(R.id.task_rule_title, item.getRule_title());
        // Shown exactly as the server sent it, not built from userNum and taskNum.
        holder.setText(R.id.task_rule_progress, item.getProgress());
        ProgressBar progressBar = holder.getView(R.id.task_rule_bar);
        // Example: taskNum 10 and userNum 4 draw the bar 40 percent full. ProgressBar clamps a
        // userNum above taskNum to full.
        progressBar.setMax(item.getTaskNum());
        progressBar.setProgress(item.getUserNum());
        // Any status other than 1 shows as unmet.
        holder.setText(R.id.task_rule_status, item.getStatus() == 1 ? "已完成" : "未完成");
    }
}

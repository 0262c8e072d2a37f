/*
 * Binds one DataBean per grid cell and forwards taps. It never changes the selection itself, so
 * the listener must update the beans' select flags and refresh the list for the highlight to move.
 */
package com.zalvabex.yiqu.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zalvabex.yiqu.R;
import com.zalvabex.yiqu.net.response.WithdrawInfoResponse;

import java.util.List;

/**
 * The withdraw tiers of one wallet, in a grid: amount, title, selected state, an "exchangeable"
 * badge and the item's own visibility. A tap reports the item and its position.
 */
public class WithDrawListAdapter extends BaseQuickAdapter<WithdrawInfoResponse.DataBean, BaseViewHolder> {

    public interface OnItemSelectListener {
        void onItemSelect(WithdrawInfoResponse.DataBean item, int position);
    }

    private final OnItemSelectListener listener;

    public WithDrawListAdapter(int layoutResId, List<WithdrawInfoResponse.DataBean> data, OnItemSelectListener listener) {
        super(layoutResId, data);
        this.listener = listener;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, WithdrawInfoResponse.DataBean item) {
        // Passed straight to setVisibility, so the bean must hold one of View's visibility
        // constants.
        holder.itemView.setVisibility(item.getVisibility());
        // An amount of 5 shows as 5元. An empty amount shows nothing rather than a bare unit.
        holder.setText(R.id.task_tier_amount, TextUtils.isEmpty(item.getAmount()) ? "" : item.getAmount() + "元");
        holder.setText(R.id.task_tier_title, item.getTitle());
        holder.getView(R.id.task_tier_badge).setVisibility(item.getExchangeStatus() == 1 ? View.VISIBLE : View.GONE);
        // Only select equal to 1 sets the selected state and the highlight colour; any other value
        // gets the neutral background.
        holder.itemView.setSelected(item.getSelect() == 1);
        holder.itemView.setBackgroundColor(item.getSelect() == 1 ? Color.parseColor("#FFE0D6") : Color.parseColor("#F5F5F5"));
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // The position is read at tap time, not bind time, so it stays current after items
                // move. It is NO_POSITION while the holder is being removed.
                listener.onItemSelect(item, holder.getAdapterPosition());
            }
        });
    }
}

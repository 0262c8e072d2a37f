/*
 * Binds one withdrawal record row per DataBean: a fixed title, the amount, an icon chosen by
 * matching the status text, the time, and an optional reason row.
 */
package com.zalvabex.yiqu.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.common.utils.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zalvabex.yiqu.R;
import com.zalvabex.yiqu.net.response.WithdrawListResponse;

import java.util.List;

public class WithdrawRecordAdapter extends BaseQuickAdapter<WithdrawListResponse.DataBean, BaseViewHolder> {

    public WithdrawRecordAdapter(int layoutResId, List<WithdrawListResponse.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WithdrawListResponse.DataBean item) {
        String withdraw = item.getWithdraw();
        String status = item.getStatus();
        String optime = item.getOptime();
        String reason = item.getReason();

        helper.setText(R.id.Fs, "提现");
        helper.setText(R.id.Is, withdraw);
        LinearLayout reasonRow = helper.getView(R.id.mk);
        // Matching is exact and called on the literal, so a null or unknown status shows the r2
        // icon without throwing.
        if("提现成功".equals(status)){
            ((ImageView)helper.getView(R.id.Hs)).setImageResource(R.mipmap.s2);
        }else if("待审核".equals(status)){
            ((ImageView)helper.getView(R.id.Hs)).setImageResource(R.mipmap.q2);
        }else {
            ((ImageView)helper.getView(R.id.Hs)).setImageResource(R.mipmap.r2);
        }

        helper.setText(R.id.Es,optime);
        // Rows are recycled, so the reason row is set to GONE or VISIBLE on every bind; a reason
        // "X" is shown as "原因X" with no separator.
        if(StringUtils.isEmpty(reason)){
            reasonRow.setVisibility(View.GONE);
        }else {
            reasonRow.setVisibility(View.VISIBLE);
            helper.setText(R.id.Gs,"原因"+reason);
        }
    }
}

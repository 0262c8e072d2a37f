/*
 * Binds one daily withdrawal task row per LuckDayCashPop item: convert looks up the row's views,
 * fills the title from a format string and the count as user progress over task total, and picks a
 * status icon from the button status. The adapter keeps no state of its own.
 */
package com.zalvabex.yiqu.adapter;

import android.text.Html;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zalvabex.yiqu.R;
import com.zalvabex.yiqu.net.response.LuckDayCashPopResponse;

import java.util.List;

public class WithdrawDailyTaskAdapter extends BaseQuickAdapter<LuckDayCashPopResponse.LuckDayCashPop, BaseViewHolder> {


    public WithdrawDailyTaskAdapter(int layoutResId, List<LuckDayCashPopResponse.LuckDayCashPop> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LuckDayCashPopResponse.LuckDayCashPop item) {
        TextView taskName = helper.getView(R.id.Ns);
        TextView taskNum = helper.getView(R.id.Os);
        ImageView statusIcon = helper.getView(R.id.z8);
        ProgressBar progressBar = helper.getView(R.id.Wm);
        String titleFormat = getContext().getString(R.string.U5);
        // The total is used twice, as the string argument of the title format and as the progress
        // bar maximum.
        int totalNum = item.getTaskNum();
        int userNum = item.getUserNum();
        taskName.setText(Html.fromHtml(String.format(titleFormat, totalNum + "")));
        // Only the "userNum/" part is coloured; e.g. user 2 and total 5 show an orange-red "2/"
        // followed by a plain "5".
        taskNum.setText(Html.fromHtml("<font color='#FF4500'>" + userNum + "/</font>" + totalNum));
        progressBar.setMax(totalNum);
        progressBar.setProgress(userNum);
        // Status 3 and 2 each have their own icon; any other value, such as 0 or 1, falls back to
        // D1.
        if(item.getBtnStatus()==3){
            statusIcon.setImageResource(R.mipmap.E1);
        }else if(item.getBtnStatus()==2){
            statusIcon.setImageResource(R.mipmap.C1);
        }else {
            statusIcon.setImageResource(R.mipmap.D1);
        }
    }


}

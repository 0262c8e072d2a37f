/*
 * Builds the clock-in page and keeps it in step with the server through two signed JSON posts.
 * loadClockList fetches the cycle, stores its resultid in a field, rebuilds one TextView per day
 * and sets the claim button from today_status. claimToday sends that stored resultid, shows a
 * toast with the result and posts a type 1 bus event on success. It then reloads the list, so the
 * button state always comes from the server, not from a local switch. The list loads when the view
 * is built while the page is visible, and again whenever the page is shown after that.
 */
package com.zalvabex.yiqu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.common.utils.JsonHelper;
import com.zalvabex.yiqu.R;
import com.zalvabex.yiqu.base.BaseFragment;
import com.zalvabex.yiqu.event.EventBus;
import com.zalvabex.yiqu.event.EventMessage;
import com.zalvabex.yiqu.net.AppURL;
import com.zalvabex.yiqu.net.NetRequestUtil;
import com.zalvabex.yiqu.net.request.BaseRequestData;
import com.zalvabex.yiqu.net.request.video.VideoBoxProfitRequest;
import com.zalvabex.yiqu.net.response.BaseResponse;
import com.zalvabex.yiqu.net.response.video.VideoTaskProfitResponse;
import com.zalvabex.yiqu.utils.ClickGuard;
import com.zalvabex.yiqu.utils.SignUtil;
import com.zalvabex.yiqu.utils.ToastUtil;

import java.util.List;

import org.xutils.http.RequestParams;

/**
 * The clock-in page (opened from the task page's help icon): the days of the clock-in cycle from
 * /answer/clockin/list, and today's claim through /answer/clockin/profit. The list loads each
 * time the page becomes visible.
 */
public class MainClockFragment extends BaseFragment {

    /** Reply of /answer/clockin/list. today_status 1: today is claimed. */
    public static class ClockListResponse extends BaseResponse {
        /**
         * The cumulative clock-in count shown in daysView.
         */
        private int days;
        private int today_status;
        /**
         * Copied into the fragment's resultid field, and sent back by claimToday as the first
         * field of the encrypted data.
         */
        private String resultid;
        /**
         * May be null; the day rows are then cleared and none are added.
         */
        private List<ClockDay> list;

        public int getDays() {
            return days;
        }

        public int getToday_status() {
            return today_status;
        }

        public String getResultid() {
            return resultid;
        }

        public List<ClockDay> getList() {
            return list;
        }
    }

    /** One day of the cycle. status: 2 claimed, 1 claimable today, 0 later. */
    public static class ClockDay {
        private String title;
        private int coin;
        /**
         * Compared only against 2 and 1. Every other value reads as not yet claimed.
         */
        private int status;

        public String getTitle() {
            return title;
        }

        public int getCoin() {
            return coin;
        }

        public int getStatus() {
            return status;
        }
    }

    /**
     * Set in onCreateView. A null daysView tells setUserVisibleHint that the view does not exist
     * yet.
     */
    private TextView daysView;
    private LinearLayout dayListLayout;
    private TextView claimButton;
    /** The id today's claim sends, from the last list reply. */
    private String resultid = "";

    public static MainClockFragment newInstance() {
        return new MainClockFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.task_fragment_clock, container, false);
        daysView = view.findViewById(R.id.task_clock_days);
        dayListLayout = view.findViewById(R.id.task_clock_list);
        claimButton = view.findViewById(R.id.task_clock_claim);
        // Taps that ClickGuard reports as fast clicks are dropped before any request is built.
        claimButton.setOnClickListener(v -> {
            if (ClickGuard.isFastClick()) {
                return;
            }
            claimToday();
        });
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This covers a page that is already visible when its view is built. An earlier
        // setUserVisibleHint call found daysView null and skipped the load.
        if (getUserVisibleHint()) {
            loadClockList();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before onCreateView, daysView is null, so a visibility change does nothing and
        // onViewCreated loads instead.
        if (isVisibleToUser && daysView != null) {
            loadClockList();
        }
    }

    private void loadClockList() {
        BaseRequestData requestBody = new BaseRequestData();
        RequestParams params = new RequestParams(AppURL.getHOST() + AppURL.VIDEO_CLOCK_LIST);
        // The sppid header signs the same body object that is serialized below, so both must come
        // from one instance.
        params.addHeader("sppid", SignUtil.sign(requestBody, null));
        params.setBodyContentType("application/json");
        params.setBodyContent(JsonHelper.getInstance().toJson(requestBody));
        NetRequestUtil.getInstance().post(getActivity(), params, new NetRequestUtil.NetResponseListener() {
            @Override
            public void onSuccess(String result) {
                ClockListResponse response = JsonHelper.getInstance().fromJson(result, ClockListResponse.class);
                // getContext is checked because the reply can arrive after the fragment is
                // detached. A reply with a ret_code other than 1 leaves the previous rows and
                // button untouched.
                if (response == null || response.getRet_code() != 1 || getContext() == null) {
                    return;
                }
                // Stored before the rows are built, so the next claim uses the id from this reply.
                resultid = response.getResultid();
                daysView.setText("已累计签到" + response.getDays() + "天");
                // Old rows are removed first, so repeated loads do not stack duplicate days.
                dayListLayout.removeAllViews();
                if (response.getList() != null) {
                    for (ClockDay day : response.getList()) {
                        TextView dayView = new TextView(getContext());
                        String state = day.getStatus() == 2 ? "已签到" : day.getStatus() == 1 ? "今日可签" : "未签到";
                        // For example, a day with coin 20 and status 1 reads its title, then "
                        // +20元宝    今日可签".
                        dayView.setText(day.getTitle() + "    +" + day.getCoin() + "元宝    " + state);
                        dayView.setTextSize(15);
                        // Claimed days are drawn in the lighter grey. Both colours are fully
                        // opaque ARGB values.
                        dayView.setTextColor(day.getStatus() == 2 ? 0xFF999999 : 0xFF333333);
                        // The padding values are pixels, not dp.
                        dayView.setPadding(0, 12, 0, 12);
                        dayListLayout.addView(dayView);
                    }
                }
                boolean claimed = response.getToday_status() == 1;
                // The button is disabled once today is claimed, so the click guard is not the only
                // thing that stops a second claim.
                claimButton.setEnabled(!claimed);
                claimButton.setText(claimed ? "今日已签到" : "立即签到");
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Claims today without a video: data is "resultid,," (no ad position, no ecpm).
     */
    private void claimToday() {
        VideoBoxProfitRequest requestBody = new VideoBoxProfitRequest();
        // The request id is empty because no ad was watched for this claim.
        requestBody.setAdv_requestid("");
        // With a stored resultid of "r1", the text encrypted is "r1,,". The id is whatever the
        // last list reply stored.
        requestBody.setData(SignUtil.encrypt(resultid + ",,"));
        RequestParams params = new RequestParams(AppURL.getHOST() + AppURL.VIDEO_CLOCK_PROFIT);
        // The signature covers the body after data is set, so setting fields after this line would
        // break the match.
        params.addHeader("sppid", SignUtil.sign(requestBody, null));
        params.setBodyContentType("application/json");
        params.setBodyContent(JsonHelper.getInstance().toJson(requestBody));
        NetRequestUtil.getInstance().post(getActivity(), params, new NetRequestUtil.NetResponseListener() {
            @Override
            public void onSuccess(String result) {
                VideoTaskProfitResponse response = JsonHelper.getInstance().fromJson(result, VideoTaskProfitResponse.class);
                // coin_amount comes from this reply, not from the day list.
                if (response != null && response.getRet_code() == 1) {
                    ToastUtil.show("签到成功，获得" + response.getCoin_amount() + "元宝");
                    // Type 1 makes the home header refetch the account amounts.
                    EventBus.getDefault().post(new EventMessage().setType(1));
                } else if (response != null) {
                    ToastUtil.show(response.getMsg_desc());
                }
                // The list reloads after any reply, successful or not, so the rows and the button
                // show the server's state. A network failure shows a toast and does not reload.
                loadClockList();
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                ToastUtil.show("签到失败，请稍后再试");
            }

            @Override
            public void onFinished() {
            }
        });
    }
}

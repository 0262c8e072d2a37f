/*
 * Task screen that lists a timed coin-video task first and then the server's visible tasks, and
 * pays rewards through rewarded video ads or direct claims. A click on the coin task, or the
 * watch-ad button of the reward dialog that claimTaskReward opens, starts an ad. The ad callbacks
 * and the profit request share needRefresh and profitResponse. The result is shown by whichever of
 * the two finishes second: the reply or the ad's close. showRewardResult then shows the tip and
 * reloads the list through loadTaskList. The coin task's countdown is kept in the SP_YB_TIMER_LEFT
 * preference across reloads and pauses. The first load waits until the view is created and the
 * fragment is visible to the user.
 */
package com.zalvabex.yiqu.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.common.adapter.BaseQuickAdapter;
import com.android.common.adapter.MultiItemEntity;
import com.android.common.utils.JsonHelper;
import com.android.common.utils.LogUtil;
import com.zalvabex.yiqu.R;
import com.zalvabex.yiqu.adapter.MineTaskAdapter;
import com.zalvabex.yiqu.base.BaseFragment;
import com.zalvabex.yiqu.listener.AdCallback;
import com.zalvabex.yiqu.callback.RewardDialogListener;
import com.zalvabex.yiqu.dialog.LoadingDialog;
import com.zalvabex.yiqu.dialog.RewardDialog2;
import com.zalvabex.yiqu.event.EventBus;
import com.zalvabex.yiqu.event.EventMessage;
import com.zalvabex.yiqu.net.AppURL;
import com.zalvabex.yiqu.net.NetRequestUtil;
import com.zalvabex.yiqu.net.request.TaskListRequest;
import com.zalvabex.yiqu.net.request.video.VideoBoxProfitRequest;
import com.zalvabex.yiqu.net.request.video.VideoTaskProfitInfoRequest;
import com.zalvabex.yiqu.net.response.TaskListResponse;
import com.zalvabex.yiqu.net.response.video.VideoTaskProfitInfoResponse;
import com.zalvabex.yiqu.net.response.video.VideoTaskProfitResponse;
import com.zalvabex.yiqu.utils.AdManager;
import com.zalvabex.yiqu.utils.AppNavigator;
import com.zalvabex.yiqu.utils.ClickGuard;
import com.zalvabex.yiqu.utils.SignUtil;
import com.zalvabex.yiqu.utils.SpUtil;
import com.zalvabex.yiqu.utils.TipUtil;
import com.zalvabex.yiqu.utils.ToastUtil;
import com.zalvabex.yiqu.utils.XzAdCallbackModel;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.l2)
public class MainTaskFragment extends BaseFragment {

    @ViewInject(R.id.M7)
    ImageView helpIcon;

    @ViewInject(R.id.task_desc)
    private TextView taskDescView;//任务描述
    @ViewInject(R.id.ll)
    RecyclerView taskRecyclerView;
    @ViewInject(R.id.cq)
    SwipeRefreshLayout refreshLayout;
    private MineTaskAdapter taskAdapter;
    /**
     * Rebuilt in place by each successful list load; the adapter gets this same list object.
     */
    private List<MultiItemEntity> taskItems = new ArrayList<>();
    /**
     * The two flags gate loadIfVisible: no load before onCreateView, and onInvisible only after a
     * load. Both are reset in onDestroyView.
     */
    protected boolean isViewCreated = false;  // 界面是否已创建完成
    protected boolean isDataLoaded = false;    // 数据是否已请求

    @ViewInject(R.id.Jj)
    RelativeLayout rewardLayout;
    /**
     * Reply of the last profit request. Cleared before each ad starts and after each shown result,
     * so one reply cannot show twice.
     */
    private VideoTaskProfitResponse profitResponse;
    /**
     * Time of the last ad load or show failure from the reward dialog; 0 means no throttle
     * pending.
     */
    private long lastAdTime = 0;
    /**
     * Set true when the ad reports a reward or an incomplete view. Set false, and profitResponse
     * cleared, before each ad starts, so state from an earlier ad cannot show a result.
     */
    private boolean needRefresh = false;
    private LoadingDialog loadingDialog;
    private RewardDialog2 rewardDialog;
    /**
     * Filled by the adapter's onCountDownChanged. Any value above 0 is saved under
     * SP_YB_TIMER_LEFT before each list load and on pause.
     */
    private int countDownSeconds = 0;

    /**
     * Posts the reward claim for one finished ad or direct claim. The body holds the encrypted
     * "taskCode,ecpm" text. For example, task code T1 with ecpm ",," encrypts "T1,,,". A signature
     * of the body goes in the sppid header. tipType picks the tip style, and tipType 2, the coin
     * task, also asks the list reload to start the countdown.
     */
    private void requestAdReward(String taskCode, String adId, String ecpm, int tipType) {
        VideoBoxProfitRequest requestBody = new VideoBoxProfitRequest();
        requestBody.setAdv_requestid(adId);
        requestBody.setData(SignUtil.encrypt(taskCode + "," + ecpm));
        String requestJson = JsonHelper.getInstance().toJson(requestBody);

        RequestParams params = new RequestParams(AppURL.getHOST() + AppURL.VIDEO_TASK_PROFIT);
        params.addHeader("sppid", SignUtil.sign(requestBody, null));
        params.setBodyContentType("application/json");
        params.setBodyContent(requestJson);
        NetRequestUtil.getInstance().post(getActivity(), params, new NetRequestUtil.NetResponseListener() {
            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                // On failure no result is shown; the list is reloaded without starting the
                // countdown.
                needRefresh = false;
                loadTaskList(false);
            }

            @Override
            public void onSuccess(String result) {
                // Stored even when the ad has not closed yet, so onAdClosed can show it later.
                profitResponse = JsonHelper.getInstance().fromJson(result, VideoTaskProfitResponse.class);
                // True here means the ad already closed, errored or this is a direct claim. Then
                // the reply is shown now; if not, onAdClosed shows it.
                if (needRefresh) {
                    if (tipType == 2) {
                        showRewardResult(tipType, true);
                    } else {
                        showRewardResult(tipType, false);
                    }
                }
                // Reset so a late close callback does not show this reply a second time through
                // the flag.
                needRefresh = false;
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Asks the server for the reward offer of a completed task, with a loading dialog up during
     * the request. Code 1 opens the reward dialog. Any other code toasts the server message, and
     * an unparsable reply closes the loader silently.
     */
    private void claimTaskReward(String taskType) {
        showLoading(getActivity());

        VideoTaskProfitInfoRequest requestBody = new VideoTaskProfitInfoRequest();
        requestBody.setTaskcode(taskType);
        String requestJson = JsonHelper.getInstance().toJson(requestBody);

        RequestParams params = new RequestParams(AppURL.getHOST() + AppURL.VIDEO_TASK_PROFIT_INFO);
        params.addHeader("sppid", SignUtil.sign(requestBody, null));
        params.setBodyContentType("application/json");
        params.setBodyContent(requestJson);
        NetRequestUtil.getInstance().post(getActivity(), params, new NetRequestUtil.NetResponseListener() {
            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                hideLoading();
                ToastUtil.show("领取失败");
            }

            @Override
            public void onSuccess(String result) {
                hideLoading();
                VideoTaskProfitInfoResponse response = JsonHelper.getInstance().fromJson(result, VideoTaskProfitInfoResponse.class);
                if (response != null && response.getRet_code() == 1) {
                    getRewardDialog(response, taskType).show();
                } else if (response != null) {
                    ToastUtil.show(response.getMsg_desc());
                }
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Closes the reward dialog only while its activity is alive, since dismissing after the
     * activity is gone can throw. Code 1 shows the coin and cash tip, hides it after 3000 ms, and
     * reloads with autoPlayTask. Any other reply toasts its message if present and reloads without
     * the countdown. profitResponse is cleared at the end in both cases.
     */
    private void showRewardResult(int tipType, boolean autoPlayTask) {
        if (rewardDialog != null
                && getActivity() != null
                && !getActivity().isFinishing()
                && !getActivity().isDestroyed()) {
            rewardDialog.dismiss();
        }
        if (profitResponse != null && profitResponse.getRet_code() == 1) {
            String goldNumber = profitResponse.getCoin_amount();
            String cashNumber = profitResponse.getAccount_amount();
            TipUtil.showRewardTip(getActivity(), rewardLayout, tipType, cashNumber, goldNumber);
            // Type 1 makes the home header refetch the account amounts.
            EventBus.getDefault().post(new EventMessage().setType(1));
            // The Handler is created on the calling thread's looper, so this runs on that thread
            // three seconds later.
            new Handler().postDelayed(() -> rewardLayout.setVisibility(View.GONE), 3000);
            loadTaskList(autoPlayTask);
        } else {
            if (profitResponse != null && !TextUtils.isEmpty(profitResponse.getMsg_desc())) {
                ToastUtil.show(profitResponse.getMsg_desc());
            }
            loadTaskList(false);
        }
        profitResponse = null;
    }

    /**
     * Replaces any loader still showing with a fresh one, and shows it only while the activity is
     * not finishing. Exceptions are printed rather than thrown, so a dialog error cannot stop the
     * request that follows.
     */
    private void showLoading(Activity activity) {
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog = new LoadingDialog(activity);
            if (!activity.isFinishing() && !loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void hideLoading() {
        try {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps at most one reward dialog: the previous one is closed and dropped before the new one
     * is built. The listener uses rewardDialog, so it always acts on the latest instance.
     */
    private RewardDialog2 getRewardDialog(VideoTaskProfitInfoResponse response, String taskType) {
        if (rewardDialog != null) {
            if (rewardDialog.isShowing()) {
                rewardDialog.dismiss();
            }
            rewardDialog = null;
        }
        rewardDialog = new RewardDialog2(getContext(), null, -1, response, taskType, 2, new RewardDialogListener() {
            @Override
            public void onClaim(String taskCode, String ecpm) {
                if (rewardDialog != null) {
                    rewardDialog.dismiss();
                }
                needRefresh = true;
                // This path claims without an ad: the ad id is empty, ecpm is ",,", and tipType is
                // 3, so the tip shows the coins and the cash the reply pays.
                requestAdReward(taskCode, "", ",,", 3);
            }

            @Override
            public void onWatchAdRequested(String taskCode, String ecpm) {
                // lastAdTime starts at 0, so the first request always passes. The number shown is
                // the seconds left, rounded up; a gap of 1800 ms shows 4.
                long diffTime = System.currentTimeMillis() - lastAdTime;
                // Only a recent load or show failure sets lastAdTime, so only that case is
                // throttled. At 4500 ms the tip shows 1 second.
                if (diffTime < 5000) {
                    int diffSeconds = (int) ((5000 - diffTime + 999) / 1000);
                    TipUtil.showTip(getContext(), "正在准备广告，请" + diffSeconds + "秒后再试");
                    return;
                }

                // Reset before the ad starts, so a later request is throttled only if this ad also
                // fails to load or show.
                lastAdTime = 0;
                TipUtil.showTip(getContext(), getString(R.string.P4));
                needRefresh = false;
                profitResponse = null;
                // The ecpm from the dialog is passed to pick the ad id; the coin-task path passes
                // an empty string.
                String maxEcpmId = AdManager.getMaxEcpmVideo(getActivity(), ecpm);
                AdManager.showAd(getActivity(), maxEcpmId, new AdCallback() {
                    @Override
                    public void onAdRewarded(String adId, XzAdCallbackModel model) {
                        // Sent as "posId,ecpm"; requestAdReward prepends the task code before
                        // encrypting.
                        String maxEcpm = model.getAdPosId() + "," + model.getmEcpm();
                        requestAdReward(taskCode, adId, maxEcpm, 3);
                    }

                    @Override
                    public void onAdLoadFailed() {
                        // Starts the 5-second throttle checked at the top of onWatchAdRequested.
                        lastAdTime = System.currentTimeMillis();
                        TipUtil.showTip(getContext(), "广告播放失败，请5秒后再试");
                    }

                    @Override
                    public void onAdShowFailed() {
                        lastAdTime = System.currentTimeMillis();
                        TipUtil.showTip(getContext(), "广告播放失败，请5秒后再试");
                    }

                    @Override
                    public void onAdVideoError(XzAdCallbackModel model) {
                        // Only sets the flag; a reply that arrives later is then shown by
                        // requestAdReward's success path.
                        needRefresh = true;
                        if (rewardDialog != null) {
                            rewardDialog.dismiss();
                        }
                        TipUtil.showTip(getContext(), "请观看完整广告，可获得大量奖励");
                    }

                    @Override
                    public void onAdClosed() {
                        // Shows the result here only if the reply came first; otherwise the flag
                        // lets the reply show it.
                        needRefresh = true;
                        if (profitResponse != null) {
                            showRewardResult(3, false);
                        }
                    }
                });
            }

            @Override
            public void onActionClick(int actionType) {
                // Type 11 carries the dialog's action type in the index for listeners elsewhere.
                EventMessage msg = new EventMessage().setType(11);
                msg.setIndex(actionType);
                EventBus.getDefault().post(msg);
            }
        });
        return rewardDialog;
    }

    public static MainTaskFragment newInstance() {
        return new MainTaskFragment();
    }

    private void initViews() {

        // The adapter reports countdown ticks into countDownSeconds and asks for a reload through
        // onRefreshRequested; bean changes are ignored here.
        taskAdapter = new MineTaskAdapter(getActivity(), taskItems, new MineTaskAdapter.TaskListener() {
            @Override
            public void onRefreshRequested() {
                loadTaskList(false);
            }

            @Override
            public void onCountDownChanged(int seconds) {
                countDownSeconds = seconds;
            }

            @Override
            public void onBeanChanged(TaskListResponse.TaskBean bean, int adapterPosition) {
            }
        });
        taskRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        taskRecyclerView.setAdapter(taskAdapter);
        taskAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Rapid repeated taps are dropped, which keeps one tap from starting two ads or
                // two claims.
                if (ClickGuard.isFastClick()) {
                    return;
                }

                TaskListResponse.TaskBean bean = (TaskListResponse.TaskBean) adapter.getItem(position);
                if (bean == null) {
                    return;
                }

                // Type 2 marks the coin task that loadTaskList puts first. Status 0 only toasts
                // the server text. Any other status starts an ad once the local countdown reaches
                // 0.
                if (bean.getType() == 2) {
                    if (bean.getBtnStatus() == 0) {
                        AppNavigator.getInstance().showToast(bean.getTaskToast());
                    } else {
                        // Example: a countdown of 12 toasts a wait of 12 seconds and starts no ad.
                        int countDown = bean.getLocalCountDown();
                        if (countDown > 0) {
                            AppNavigator.getInstance().showToast("请" + countDown + "秒后再来");
                        } else {
                            NetRequestUtil.getInstance().postEventLog("watch_video_get_gold_click", "watch_video_get_gold_click", "", "");
                            String resultId = bean.getResultid();
                            TipUtil.showTip(getContext(), getString(R.string.Q4));
                            // Cleared before the ad so the result waits for this ad's reward
                            // callback and reply.
                            needRefresh = false;
                            profitResponse = null;
                            String maxEcpmId = AdManager.getMaxEcpmVideo(getActivity(), "");
                            AdManager.showAd(getActivity(), maxEcpmId, new AdCallback() {
                                @Override
                                public void onAdRewarded(String adId, XzAdCallbackModel model) {
                                    String maxEcpm = model.getAdPosId() + "," + model.getmEcpm();
                                    // The coin task sends its resultid as the task code and
                                    // tipType 2, so a good reply restarts the countdown through
                                    // loadTaskList.
                                    requestAdReward(resultId, adId, maxEcpm, 2);
                                }

                                @Override
                                public void onAdLoadFailed() {
                                    TipUtil.showTip(getContext(), "广告播放失败，请稍后再试");
                                }

                                @Override
                                public void onAdShowFailed() {
                                    TipUtil.showTip(getContext(), "广告播放失败，请稍后再试");
                                }

                                @Override
                                public void onAdVideoError(XzAdCallbackModel model) {
                                    // Unlike the dialog path, there is no dialog to close here.
                                    needRefresh = true;
                                    TipUtil.showTip(getContext(), "请观看完整广告，可获得大量奖励");
                                }

                                @Override
                                public void onAdClosed() {
                                    // showRewardResult(2, true) matches what the reply path does
                                    // for tipType 2.
                                    needRefresh = true;
                                    if (profitResponse != null) {
                                        showRewardResult(2, true);
                                    }
                                }
                            });
                        }
                    }
                } else {
                    // Other tasks act by button status: 1 logs and posts event type 6, 2 logs and
                    // claims the reward, 3 toasts the server text, and any other status does
                    // nothing.
                    if (bean.getBtnStatus() == 1) {
                        NetRequestUtil.getInstance().postEventLog("complete_click", "complete_click", bean.getTaskType(), "");
                        EventBus.getDefault().post(new EventMessage().setType(6));
                    } else if (bean.getBtnStatus() == 2) {
                        NetRequestUtil.getInstance().postEventLog("reward_click", "reward_click", bean.getTaskType(), "");
                        claimTaskReward(bean.getTaskType());
                    } else if (bean.getBtnStatus() == 3) {
                        AppNavigator.getInstance().showToast(bean.getTaskToast());
                    }
                }
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is turned off in the callbacks of loadTaskList.
                refreshLayout.setRefreshing(true);
                loadTaskList(false);
            }
        });
        // The help icon is shown and wired only while the fragment is attached; its click posts
        // event type 12.
        if (getContext() != null && getActivity() != null) {
            helpIcon.setVisibility(View.VISIBLE);
            helpIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventBus.getDefault().post(new EventMessage().setType(12));
                }
            });
        }
    }

    /**
     * setUserVisibleHint can arrive before the view exists, so the isViewCreated check holds the
     * load until onCreateView. Each visible call reloads, so showing the page again refreshes the
     * list.
     */
    private void loadIfVisible() {
        if (!isViewCreated) {
            return;
        }

        if (getUserVisibleHint()) {
            reloadData();
            isDataLoaded = true;
        } else {
            if (isDataLoaded) {
                onInvisible();
            }
        }
    }


    /**
     * Saves a running countdown first, so the success path reads back the local timer rather than
     * losing it when the list is rebuilt. On failure it only stops the spinner and shows an error
     * toast.
     */
    public void loadTaskList(boolean autoPlayTask) {
        if (countDownSeconds > 0 && getContext() != null) {
            SpUtil.putInt(getContext(), "SP_YB_TIMER_LEFT", countDownSeconds);
        }

        TaskListRequest requestBody = new TaskListRequest();
        String requestJson = JsonHelper.getInstance().toJson(requestBody);

        RequestParams params = new RequestParams(AppURL.getHOST() + AppURL.VIDEO_TASK_LIST);
        params.addHeader("sppid", SignUtil.sign(requestBody, null));
        params.setBodyContentType("application/json");
        params.setBodyContent(requestJson);

        NetRequestUtil.getInstance().post(getActivity(), params, new NetRequestUtil.NetResponseListener() {
            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                refreshLayout.setRefreshing(false);
                ToastUtil.show(getString(R.string.T3));
            }

            @Override
            public void onSuccess(String result) {
                // Cleared before parsing, so the list is rebuilt from this reply only and earlier
                // items do not repeat.
                taskItems.clear();
                TaskListResponse response = JsonHelper.getInstance().fromJson(result, TaskListResponse.class);
                String taskDesc = response.getTask_desc();
                if (!TextUtils.isEmpty(taskDesc)) {
                    taskDescView.setText(Html.fromHtml(taskDesc));
                }

                TaskListResponse.TaskBean coinTask = response.getTask_coin();
                // The coin task is always added first with type 2, which the click handler and the
                // adapter use to tell it apart.
                coinTask.setType(2);
                if (getContext() != null) {
                    int localCountDown = SpUtil.getInt(getContext(), "SP_YB_TIMER_LEFT", 0);
                    // The server countdown is stored only after a coin reward and only when no
                    // local timer is left. Example: stored 0 and server 30 store 30; stored 12
                    // stays 12.
                    if (autoPlayTask && localCountDown == 0) {
                        int serverCountDown = coinTask.getCountDown();
                        SpUtil.putInt(getContext(), "SP_YB_TIMER_LEFT", serverCountDown);
                    }
                }
                taskItems.add(coinTask);

                List<TaskListResponse.TaskBean> tasks = response.getTasks();
                for (TaskListResponse.TaskBean item : tasks) {
                    // Only tasks with isShow 1 are listed, marked type 1; the rest are dropped.
                    if (item.getIsShow() == 1) {
                        item.setType(1);
                        taskItems.add(item);
                    }
                }

                taskAdapter.setList(taskItems);
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set before injection so the loadIfVisible call right after can start the first load when
        // the fragment is already visible.
        isViewCreated = true;
        loadIfVisible();
        return x.view().inject(this, inflater, container);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Reset with the view, so a recreated view loads again through loadIfVisible.
        isViewCreated = false;
        isDataLoaded = false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtil.e(" onHiddenChanged -------> " + hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        loadIfVisible();
    }


    /**
     * The hooks loadIfVisible calls: a visible page reloads the list without starting the
     * countdown, and hiding does nothing here.
     */
    protected void reloadData() {
        loadTaskList(false);
    }

    protected void onInvisible() {
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves the adapter's running countdown so the next list load can restore it; a zero
        // countdown leaves the stored value as it was.
        if (countDownSeconds > 0) {
            SpUtil.putInt(getContext(), "SP_YB_TIMER_LEFT", countDownSeconds);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Wires the adapter, click handling, pull to refresh and help icon once the injected views
        // exist.
        initViews();
    }
}

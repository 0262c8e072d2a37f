/*
 * Binds a mixed list whose entities are all TaskListResponse.TaskBean, picking the layout from
 * each bean's item type. The first time the coin row binds while no cooldown runs, convertCoin
 * starts a cooldown from the stored seconds. The tick Runnable then counts down once a second on
 * the main thread and rebinds row 0 each time, so the button text follows. The countDown and
 * counting fields are shared between convertCoin and tick. At zero, tick clears the stored value
 * and asks the host for a reload through TaskListener.
 */
package com.zalvabex.yiqu.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.android.common.adapter.BaseQuickAdapter;
import com.android.common.adapter.BaseViewHolder;
import com.android.common.adapter.MultiItemEntity;
import com.zalvabex.yiqu.R;
import com.zalvabex.yiqu.net.response.TaskListResponse;
import com.zalvabex.yiqu.utils.SpUtil;
import com.zalvabex.yiqu.utils.TimeFormatUtil;

import java.util.List;

/**
 * The task list: view type 2 is the coin-video row (first), 1 a task row. The coin row runs the
 * cooldown stored under SP_YB_TIMER_LEFT, reporting the seconds left through onCountDownChanged,
 * and asks for a reload when it ends.
 */
public class MineTaskAdapter extends BaseQuickAdapter<MultiItemEntity, BaseViewHolder> {

    public interface TaskListener {
        void onRefreshRequested();

        /** The seconds left of the coin-video cooldown. */
        void onCountDownChanged(int seconds);

        void onBeanChanged(TaskListResponse.TaskBean bean, int adapterPosition);
    }

    private final Activity activity;
    private final TaskListener listener;
    /**
     * Bound to the main looper, so tick and its listener callbacks run on the UI thread together
     * with binding.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Seconds left in the running cooldown. convertCoin uses it for the button text and copies it
     * onto the bean.
     */
    private int countDown = 0;
    /**
     * Stops a second tick chain from being posted when the coin row is bound again during a
     * countdown.
     */
    private boolean counting = false;

    /** One second of the cooldown; at 0 the stored timer is cleared and the list reloads. */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Example: starting from 3, convertCoin reports 3, and the ticks report 2, 1 and 0.
            // The third tick ends the chain, resets the stored timer and requests a refresh.
            countDown--;
            if (listener != null) {
                listener.onCountDownChanged(countDown);
            }
            if (countDown <= 0) {
                counting = false;
                SpUtil.putInt(activity, "SP_YB_TIMER_LEFT", 0);
                if (listener != null) {
                    listener.onRefreshRequested();
                }
            } else {
                // The tick reposts itself only while time remains, so at most one tick is pending
                // during a countdown.
                handler.postDelayed(this, 1000);
            }
            // Relies on the coin row being at position 0. After the last tick, counting is false,
            // so the rebind reads the cleared stored 0 and shows the watch text.
            notifyItemChanged(0);
        }
    };

    public MineTaskAdapter(Activity activity, List<MultiItemEntity> data, TaskListener listener) {
        // The layout id is 0 because each view type gets its own layout in onCreateDefViewHolder.
        super(0, data);
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    protected int getDefItemViewType(int position) {
        // The type returned here also picks the branch in convert, so a bean's item type decides
        // both its layout and its binding.
        return getItem(position).getItemType();
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than 2 gets the task-row layout.
        return createBaseViewHolder(parent, viewType == 2 ? R.layout.task_item_coin : R.layout.task_item_task);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, MultiItemEntity entity) {
        // This cast is unchecked: an entity of any other class throws ClassCastException here.
        TaskListResponse.TaskBean bean = (TaskListResponse.TaskBean) entity;
        if (bean.getItemType() == 2) {
            convertCoin(holder, bean);
            return;
        }
        holder.setText(R.id.task_item_title, bean.getTitle());
        holder.setText(R.id.task_item_desc, bean.getDesc());
        holder.setText(R.id.task_item_reward, bean.getReward());
        ProgressBar progressBar = holder.getView(R.id.task_item_progress);
        // The bar's maximum is the target count and its progress is the user's count. For example,
        // 3 of 5 fills three fifths.
        progressBar.setMax(bean.getTaskNum());
        progressBar.setProgress(bean.getUserNum());
        String button;
        // btnStatus 1 means go and complete, 2 means claim and 3 means done. Any other value
        // leaves the button text empty.
        switch (bean.getBtnStatus()) {
            case 1:
                button = "去完成";
                break;
            case 2:
                button = "领取";
                break;
            case 3:
                button = "已完成";
                break;
            default:
                button = "";
        }
        holder.setText(R.id.task_item_button, button);
    }

    /**
     * A cooldown starts from the stored timer when none is running.
     */
    private void convertCoin(BaseViewHolder holder, TaskListResponse.TaskBean bean) {
        if (!counting) {
            countDown = SpUtil.getInt(activity, "SP_YB_TIMER_LEFT", 0);
            if (countDown > 0) {
                counting = true;
                handler.postDelayed(tick, 1000);
                if (listener != null) {
                    listener.onCountDownChanged(countDown);
                }
            }
        }
        // Puts the seconds this row shows onto the bean, never negative, so other holders of the
        // bean can read the current cooldown.
        bean.setLocalCountDown(Math.max(countDown, 0));
        holder.setText(R.id.task_coin_title, bean.getTitle());
        holder.setText(R.id.task_coin_desc, bean.getDesc());
        holder.setText(R.id.task_coin_reward, bean.getReward());
        String button;
        // btnStatus 0 takes precedence over a running cooldown: the row shows the
        // come-back-tomorrow text even while seconds remain.
        if (bean.getBtnStatus() == 0) {
            button = "明日再来";
        } else if (countDown > 0) {
            button = TimeFormatUtil.formatSeconds(countDown);
        } else {
            button = "去观看";
        }
        holder.setText(R.id.task_coin_button, button);
    }
}

/*
 * Holds the task page reply: an HTML description, one coin-video row and the list of daily tasks.
 * Every TaskBean is also a MultiItemEntity, so both kinds of row can feed one multi-type adapter,
 * which picks a layout from getItemType. The page must call setType on each bean before adapting,
 * because the view type comes only from that field.
 */
package com.zalvabex.yiqu.net.response;

import com.android.common.adapter.MultiItemEntity;

import java.util.List;

/**
 * Reply of /answer/task/list: an HTML description, the coin-video row and the daily tasks.
 */
public class TaskListResponse extends BaseResponse {
    private String task_desc;
    /**
     * The coin-video row, which sits apart from tasks; give it type 2 before inserting it into the
     * adapter list.
     */
    private TaskBean task_coin;
    private List<TaskBean> tasks;

    public String getTask_desc() {
        return task_desc;
    }

    public TaskBean getTask_coin() {
        return task_coin;
    }

    public List<TaskBean> getTasks() {
        return tasks;
    }

    /**
     * One row. type is set by the page (2 the coin-video row, 1 a task) and is the row's view
     * type. btnStatus: 0 unavailable, 1 to do, 2 claimable, 3 claimed.
     */
    public static class TaskBean implements MultiItemEntity {
        /**
         * This value is not part of the reply; it stays 0 until the page sets it, and 0 matches
         * neither row layout.
         */
        private int type;
        private String taskType;
        private String title;
        private String desc;
        private String reward;
        /**
         * userNum is the user's progress and taskNum the target, so 3 and 5 mean three of five
         * done.
         */
        private int userNum;
        private int taskNum;
        /**
         * This status picks the button state: 0 means unavailable, 1 means the task is still to
         * do, 2 means the reward can be claimed, and 3 means it was already claimed.
         */
        private int btnStatus;
        private String taskToast;
        /**
         * The result token that goes into the profit claim for this row, in the same way as
         * AnswerProfitRequest's data.
         */
        private String resultid;
        /**
         * This is the cooldown value from the server reply; localCountDown is the adapter's
         * running copy and is written only through its setter.
         */
        private int countDown;
        /** Seconds left of the coin-video cooldown on this device, kept by the adapter. */
        private int localCountDown;
        private int isShow;

        @Override
        public int getItemType() {
            return type;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getTaskType() {
            return taskType;
        }

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public String getReward() {
            return reward;
        }

        public int getUserNum() {
            return userNum;
        }

        public int getTaskNum() {
            return taskNum;
        }

        public int getBtnStatus() {
            return btnStatus;
        }

        public String getTaskToast() {
            return taskToast;
        }

        public String getResultid() {
            return resultid;
        }

        public int getCountDown() {
            return countDown;
        }

        public int getLocalCountDown() {
            return localCountDown;
        }

        public void setLocalCountDown(int localCountDown) {
            this.localCountDown = localCountDown;
        }

        public int getIsShow() {
            return isShow;
        }
    }
}

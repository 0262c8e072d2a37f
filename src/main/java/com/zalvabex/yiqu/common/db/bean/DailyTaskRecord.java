/*
 * Data holder for one day's task record: a date string used as the primary key, two reward-claim
 * states and that day's answer count. DailyTaskRecordDao builds it with the four-argument
 * constructor when reading rows, and reads it back through the getters when writing.
 */
package com.zalvabex.yiqu.common.db.bean;

public class DailyTaskRecord {

    private String recordTime;//记录日期

    private int reward100State;//每天100答题奖励领取状态

    private int reward200State;//每天200答题奖励领取状态

    private int todayAnswerNum;//今日答题次数

    /**
     * Argument order matches the columns DailyTaskRecordDao.readEntity passes: time, the two
     * reward states, then the answer count.
     */
    public DailyTaskRecord(String recordTime, int reward100State,
            int reward200State, int todayAnswerNum) {
        this.recordTime = recordTime;
        this.reward100State = reward100State;
        this.reward200State = reward200State;
        this.todayAnswerNum = todayAnswerNum;
    }

    public DailyTaskRecord() {
    }

    public String getRecordTime() {
        // Substitutes an empty string for a null field, so callers, including the DAO's key
        // checks, never get null here, even from an instance made by the no-argument constructor.
        return recordTime == null ? "" : recordTime;
    }

    public int getReward100State() {
        return reward100State;
    }

    public int getReward200State() {
        return reward200State;
    }

    public int getTodayAnswerNum() {
        return todayAnswerNum;
    }

    public void setRecordTime(String recordTime) {
        this.recordTime = recordTime;
    }

    public void setReward100State(int reward100State) {
        this.reward100State = reward100State;
    }

    public void setReward200State(int reward200State) {
        this.reward200State = reward200State;
    }

    public void setTodayAnswerNum(int todayAnswerNum) {
        this.todayAnswerNum = todayAnswerNum;
    }

}

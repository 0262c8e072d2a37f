/*
 * Data holder for one saved quiz-progress row. It is keyed by its save-time string and carries
 * four int counters: answer progress, total correct answers, the question position of the next
 * reward, and the current reward progress. QuizRecordDao maps these fields to columns 0 to 4 in
 * the same order.
 */
package com.zalvabex.yiqu.common.db.bean;

public class QuizRecord {

    private String saveTime;//保存日期

    private int answerProgress;//答题进度

    private int totalTrueAnswer;//当前累计答对题目数

    private int nextRewardPos;//下一个奖励所在题目数

    private int currentRewardProgress;//当前奖励进度

    /**
     * Argument order is the cursor column order that QuizRecordDao.readEntity uses.
     */
    public QuizRecord(String saveTime, int answerProgress,
            int totalTrueAnswer, int nextRewardPos, int currentRewardProgress) {
        this.saveTime = saveTime;
        this.answerProgress = answerProgress;
        this.totalTrueAnswer = totalTrueAnswer;
        this.nextRewardPos = nextRewardPos;
        this.currentRewardProgress = currentRewardProgress;
    }

    /**
     * Leaves every counter at 0 and the save time null until the setters or the DAO fill them in.
     */
    public QuizRecord() {
    }

    public int getAnswerProgress() {
        return answerProgress;
    }

    public int getCurrentRewardProgress() {
        return currentRewardProgress;
    }

    public int getNextRewardPos() {
        return nextRewardPos;
    }

    public String getSaveTime() {
        // Returns an empty string for a null field, so the DAO always gets a non-null key from
        // this getter.
        return saveTime == null ? "" : saveTime;
    }

    public int getTotalTrueAnswer() {
        return totalTrueAnswer;
    }

    public void setAnswerProgress(int answerProgress) {
        this.answerProgress = answerProgress;
    }

    public void setCurrentRewardProgress(int currentRewardProgress) {
        this.currentRewardProgress = currentRewardProgress;
    }

    public void setNextRewardPos(int nextRewardPos) {
        this.nextRewardPos = nextRewardPos;
    }

    public void setSaveTime(String saveTime) {
        this.saveTime = saveTime;
    }

    public void setTotalTrueAnswer(int totalTrueAnswer) {
        this.totalTrueAnswer = totalTrueAnswer;
    }

}

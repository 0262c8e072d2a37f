/*
 * Holds one message-log report. JHMessageLogReportUtils.messageLogReport fills it through its
 * setters, then serializes it into the JSON request body and signs it for the sppid header. It
 * extends BaseRequest, and its own fields are plain values with no validation.
 */
package com.zalvabex.yiqu.log;

import com.zalvabex.yiqu.net.request.BaseRequest;

public class JHMessageLogRequest extends BaseRequest {

    private String categoryOne;

    private String categoryTwo;

    private String categoryThree;

    private String logName;

    private String logMessage;

    /**
     * Passed through unchanged from the intervals argument of messageLogReport.
     */
    private long intervals;

    /**
     * The persisted clue ID, or "-1" when saveClueId has never stored one.
     */
    private String clueId;

    private String installDate;

    /**
     * Equals clueId on the first report after a new install; otherwise it is the stored start clue
     * ID.
     */
    private String startClueId;

    /**
     * Copied from AppConfig.getNewInstall; messageLogReport treats 1 as a new install.
     */
    private int isNewInstall;

    public String getCategoryOne() {
        return categoryOne;
    }

    public String getCategoryTwo() {
        return categoryTwo;
    }

    public String getCategoryThree() {
        return categoryThree;
    }

    public String getLogName() {
        return logName;
    }

    public String getLogMessage() {
        return logMessage;
    }

    public long getIntervals() {
        return intervals;
    }

    public String getClueId() {
        return clueId;
    }

    public String getInstallDate() {
        return installDate;
    }

    public String getStartClueId() {
        return startClueId;
    }

    public int getIsNewInstall() {
        return isNewInstall;
    }

    public void setCategoryOne(String categoryOne) {
        this.categoryOne = categoryOne;
    }

    public void setCategoryTwo(String categoryTwo) {
        this.categoryTwo = categoryTwo;
    }

    public void setCategoryThree(String categoryThree) {
        this.categoryThree = categoryThree;
    }

    public void setLogName(String logName) {
        this.logName = logName;
    }

    public void setLogMessage(String logMessage) {
        this.logMessage = logMessage;
    }

    public void setIntervals(long intervals) {
        this.intervals = intervals;
    }

    public void setClueId(String clueId) {
        this.clueId = clueId;
    }

    public void setInstallDate(String installDate) {
        this.installDate = installDate;
    }

    public void setStartClueId(String startClueId) {
        this.startClueId = startClueId;
    }

    public void setIsNewInstall(int isNewInstall) {
        this.isNewInstall = isNewInstall;
    }
}

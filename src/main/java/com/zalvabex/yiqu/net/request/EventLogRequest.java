/*
 * Request body for one event-log entry. It has setters only, so any field left unset stays null in
 * the serialised body.
 */
package com.zalvabex.yiqu.net.request;

/**
 * Body of /event/log.
 */
public class EventLogRequest extends BaseRequest {

    /**
     * The spelling is used as it stands, because the field name is the JSON key and renaming it
     * would change the key that is sent.
     */
    private String postion;
    private String logtype;
    private String page;
    private String event;
    private String taskCode;
    private String commonValue;

    public void setPostion(String postion) {
        this.postion = postion;
    }

    public void setLogtype(String logtype) {
        this.logtype = logtype;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public void setTaskCode(String taskCode) {
        this.taskCode = taskCode;
    }

    public void setCommonValue(String commonValue) {
        this.commonValue = commonValue;
    }
}

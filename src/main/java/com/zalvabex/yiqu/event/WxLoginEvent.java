/*
 * Holds the outcome of a WeChat sign-in or binding without change: success tells whether it
 * worked, and message carries the text that came with it.
 */
package com.zalvabex.yiqu.event;

/**
 * The result of a WeChat sign-in/binding, posted on greenrobot's EventBus by WXEntryActivity.
 */
public class WxLoginEvent {
    private final boolean success;
    private final String message;

    public WxLoginEvent(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}

/*
 * Returns the same EventBus singleton, so a post through either class reaches every subscriber of
 * both.
 */
package com.zalvabex.yiqu.event;

/**
 * Another name for the app's Rx bus: posts reach the same subject that MainActivity observes.
 */
public class MessageBus {

    public static EventBus getInstance() {
        return EventBus.getInstance();
    }
}

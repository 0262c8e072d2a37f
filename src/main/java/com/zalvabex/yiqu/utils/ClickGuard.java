/*
 * Throttles taps and actions through two process-wide timestamps on the boot-relative clock, with
 * every access synchronized.
 */
package com.zalvabex.yiqu.utils;

import android.os.SystemClock;

/**
 * Drops repeated taps: a tap within 500 ms of the last accepted one is "fast". lock() blocks an
 * action for 2 s; nothing unlocks it, so it expires by itself.
 */
public class ClickGuard {

    private static final long FAST_CLICK_MS = 500;
    private static final long LOCK_MS = 2000;

    private static long lastClickTime;
    private static long lockedUntil;

    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        // Measured from the last accepted tap, since a rejected one leaves lastClickTime
        // unchanged: taps at 1000, 1300 and 1600 ms give false, true, false. The 0 test lets the
        // very first tap through.
        if (lastClickTime != 0 && now - lastClickTime < FAST_CLICK_MS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static synchronized boolean isLocked() {
        return SystemClock.elapsedRealtime() < lockedUntil;
    }

    public static synchronized void lock() {
        // A second call restarts the 2 s window from its own time.
        lockedUntil = SystemClock.elapsedRealtime() + LOCK_MS;
    }
}

package com.zalvabex.yiqu.config;

/**
 * Process-wide flags shared between the home screen and its pages (in memory only).
 */
public class PrefKeys {

    /** True once the account info has been applied; the withdraw guide texts show only then. */
    public static boolean accountReady = false;

    /** Set after a successful withdraw. */
    public static boolean withdrawSuccess = false;
}

/*
 * Lazily created singleton whose init sets up the cached device config first and the ad SDK
 * second.
 */
package com.zalvabex.yiqu.utils;

import com.jukan.jhadsdk.core.JHADSdk;
import com.zalvabex.yiqu.application.MainApplication;
import com.zalvabex.yiqu.settings.AppConfig;

/**
 * Sets up what the app's start needs: the cached device config and the ad SDK.
 * Called once from MainApplication in the main process.
 */
public class SdkManager {
    private static volatile SdkManager instance;

    private SdkManager() {
    }

    /**
     * Double-checked locking: the volatile field publishes a fully built instance, and the lock is
     * taken only while it is still null.
     */
    public static SdkManager getInstance() {
        if (instance == null) {
            synchronized (SdkManager.class) {
                if (instance == null) {
                    instance = new SdkManager();
                }
            }
        }
        return instance;
    }

    public void init() {
        // The config gets the application context, the ad SDK the Application object itself.
        AppConfig.getInstance().init(MainApplication.getAppContext());
        JHADSdk.init(MainApplication.getApplication());
    }
}

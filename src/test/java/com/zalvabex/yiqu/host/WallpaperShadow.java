/*
 * The empty constructor lets the manager be created with no backing service and skips all its
 * setup. getWallpaperInfo() always answers null, which the Android API defines as a static image
 * rather than a live wallpaper.
 */
package com.zalvabex.yiqu.host;

import android.app.IWallpaperManager;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;
import android.os.Handler;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part: Robolectric 4.18.1's own WallpaperManager shadow names a class that its SDK 35
 * runtime lacks, so the service can't even start here. This one stands for a device whose
 * wallpaper is a plain image (no live wallpaper). Registered in robolectric.properties.
 */
@Implements(WallpaperManager.class)
public class WallpaperShadow {

    @Implementation
    protected void __constructor__(IWallpaperManager service, Context context, Handler handler) {
    }

    @Implementation
    protected WallpaperInfo getWallpaperInfo() {
        return null;
    }
}

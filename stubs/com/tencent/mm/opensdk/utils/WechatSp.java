/* Stand-in for com.tencent.mm.opensdk.utils.WechatSp, which the served WeChat SDK lacks: only the members this app calls. */
package com.tencent.mm.opensdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** Key/value store for WeChat settings, backed by SharedPreferences. */
public class WechatSp {

    private final SharedPreferences prefs;

    private WechatSp(Context context) {
        prefs = context.getSharedPreferences("wechat_sp", Context.MODE_PRIVATE);
    }

    public static WechatSp with(Context context) {
        return new WechatSp(context);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}

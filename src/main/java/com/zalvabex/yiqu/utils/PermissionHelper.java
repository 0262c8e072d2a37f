/*
 * Asks the server whether a permission prompt should appear for a given place and permission list.
 * It then either shows the system prompt or completes the caller's callback at once. When a prompt
 * is shown, the callback is held in a static field, and the flow only goes on once
 * notifyPermissionCallback is called.
 */
package com.zalvabex.yiqu.utils;

import android.app.Activity;

import com.android.common.utils.JsonHelper;
import com.zalvabex.yiqu.callback.CompleteCallback;
import com.zalvabex.yiqu.net.AppURL;
import com.zalvabex.yiqu.net.NetRequestUtil;
import com.zalvabex.yiqu.net.request.PermissionRequest;
import com.zalvabex.yiqu.net.response.PermissionResponse;
import com.zalvabex.yiqu.settings.AppConfig;

import org.xutils.http.RequestParams;

import pub.devrel.easypermissions.EasyPermissions;

public class PermissionHelper {

    public static final int REQUEST_PERMISSIONS = 2000;
    /**
     * Holds one pending callback; a second prompt before notifyPermissionCallback replaces the
     * first, which then never completes.
     */
    private static CompleteCallback permissionCallback;

    public static void requestPermissions(Activity activity, int requestCode, String[] permissions, String place,CompleteCallback callback) {
        PermissionRequest permissionRequest = new PermissionRequest();
        permissionRequest.setPermissionName(permissions);
        permissionRequest.setPermissionPlace(place);
        String requestJson = JsonHelper.getInstance().toJson(permissionRequest);

        RequestParams requestParams = new RequestParams(AppURL.getHOST() + AppURL.PERMISSION_CONTROL);
        requestParams.addHeader("sppid", SignUtil.getSign(permissionRequest,null));
        requestParams.setBodyContentType("application/json");
        requestParams.setBodyContent(requestJson);
        NetRequestUtil.getInstance().post(activity, requestParams, new NetRequestUtil.NetResponseListener() {
            @Override
            public void onSuccess(String data) {
                PermissionResponse permissionResponse = JsonHelper.getInstance().fromJson(data, PermissionResponse.class);
                // The disable switch is checked only after the server answers, so the request is
                // still sent; with it on, the callback completes without a prompt.
                if (AppConfig.getInstance().isPermissionDisabled()){
                    if (callback != null) callback.onComplete();

                    return;
                }
                // A null response or any isshow value other than "1" counts as no prompt.
                boolean needRequestPermission = permissionResponse != null && "1".equals(permissionResponse.getIsshow());
                if (needRequestPermission) {
                    permissionCallback = callback;
                    EasyPermissions.requestPermissions(activity, "为保证您的正常使用，请授予必要的权限", requestCode, permissions);
                } else if (callback != null) {
                    // No prompt: the caller's flow goes on at once.
                    callback.onComplete();
                }


            }

            @Override
            public void onFailed(Throwable error, boolean isParseError) {
                // A network or parse failure also completes the callback, so the flow never stalls
                // on the server.
                if (callback != null) callback.onComplete();
            }

            @Override
            public void onFinished() {

            }
        });
    }


    public static void notifyPermissionCallback() {
        // Cleared before calling, so the callback runs at most once even if it triggers another
        // notify.
        CompleteCallback callback = permissionCallback;
        permissionCallback = null;
        if (callback != null) callback.onComplete();
    }


}

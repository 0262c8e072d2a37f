/*
 * Activity the WeChat SDK opens to deliver its results. Each incoming intent goes through the
 * shared wxApi, which calls back onReq or onResp on this activity. Only a successful SendAuth
 * response leads to a network request, and every path ends in finish, after the server reply when
 * a request is sent. Results reach other screens through greenrobot's default EventBus, not
 * through the app's own bus class.
 */
package com.zalvabex.yiqu.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.android.common.utils.JsonHelper;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zalvabex.yiqu.application.MainApplication;
import com.zalvabex.yiqu.event.WxLoginEvent;
import com.zalvabex.yiqu.net.AppURL;
import com.zalvabex.yiqu.net.NetRequestUtil;
import com.zalvabex.yiqu.net.request.BaseRequest;
import com.zalvabex.yiqu.net.response.BindWXResponse;
import com.zalvabex.yiqu.utils.SignUtil;
import com.zalvabex.yiqu.utils.SpUtil;

import org.greenrobot.eventbus.EventBus;
import org.xutils.http.RequestParams;

/**
 * Receives WeChat's answer (the SDK's convention: <package>.wxapi.WXEntryActivity). A sign-in
 * answer with errCode 0 sends its auth code to /login/wx; on success the device is marked logged
 * in (SP_USER_IS_LOGIN = 1). Either way the result goes out as a WxLoginEvent and the screen
 * closes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /** Body of /login/wx: the SendAuth code. */
    public static class WxLoginRequest extends BaseRequest {
        /**
         * The auth code from SendAuth.Resp; JsonHelper serializes it into the request body.
         */
        private String code;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate handles the launching intent; a relaunch of an existing instance arrives
        // through onNewIntent instead.
        handleWxIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so that later getIntent calls see the newest intent instead of the one that
        // created the activity.
        setIntent(intent);
        handleWxIntent(intent);
    }

    /**
     * An intent the SDK does not accept closes the screen.
     */
    private void handleWxIntent(Intent intent) {
        if (MainApplication.wxApi == null) {
            // When the shared API has not been set up yet, it is created and registered here, so
            // handleIntent below never runs on null.
            MainApplication.wxApi = WXAPIFactory.createWXAPI(MainApplication.getAppContext(), "YOUR_WECHAT_APP_ID", true);
            MainApplication.wxApi.registerApp("YOUR_WECHAT_APP_ID");
        }
        // handleIntent returns false when it cannot handle the intent; nothing would then call
        // onReq or onResp, so the screen closes at once.
        if (!MainApplication.wxApi.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Requests from WeChat are not handled; the screen simply closes.
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Other response types close without posting any event.
        if (!(baseResp instanceof SendAuth.Resp)) {
            finish();
            return;
        }
        // Any code other than OK, such as a user cancel or a denial, posts a failure event with a
        // fixed message.
        if (baseResp.errCode != BaseResp.ErrCode.ERR_OK) {
            EventBus.getDefault().post(new WxLoginEvent(false, "微信授权失败"));
            finish();
            return;
        }
        loginWithCode(((SendAuth.Resp) baseResp).code);
    }

    private void loginWithCode(String code) {
        WxLoginRequest requestBody = new WxLoginRequest();
        requestBody.setCode(code);
        RequestParams params = new RequestParams(AppURL.getHOST() + AppURL.APP_BIND_WX);
        // SignUtil computes the header from the same request object whose JSON forms the body.
        params.addHeader("sppid", SignUtil.sign(requestBody, null));
        params.setBodyContentType("application/json");
        params.setBodyContent(JsonHelper.getInstance().toJson(requestBody));
        NetRequestUtil.getInstance().post(this, params, new NetRequestUtil.NetResponseListener() {
            @Override
            public void onSuccess(String result) {
                BindWXResponse response = JsonHelper.getInstance().fromJson(result, BindWXResponse.class);
                // Only ret_code 1 counts as success. The logged-in flag is stored before the event
                // is posted, so listeners that read the preference on the event already see 1.
                if (response != null && response.getRet_code() == 1) {
                    SpUtil.putInt(MainApplication.getAppContext(), "SP_USER_IS_LOGIN", 1);
                    EventBus.getDefault().post(new WxLoginEvent(true, response.getMsg_desc()));
                } else {
                    // MainMineFragment shows the message as a toast.
                    EventBus.getDefault().post(new WxLoginEvent(false, response != null ? response.getMsg_desc() : "微信登录失败"));
                }
                // The activity stays open during the request and closes only after a reply has
                // been handled.
                finish();
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                // A transport failure posts a failure event with a fixed network message;
                // onFinished has nothing left to do because both outcomes already finish the
                // activity.
                EventBus.getDefault().post(new WxLoginEvent(false, "当前网络异常，请稍后再试"));
                finish();
            }

            @Override
            public void onFinished() {
            }
        });
    }
}

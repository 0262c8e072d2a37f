/*
 * Runs once per launch. onCreate records the entry source, then either calls reportDevice directly
 * or goes through the consent dialog, whose agree button leads to the same reportDevice call.
 * reportDevice posts the signed equipment request, and whatever the outcome, onFinished hands over
 * to openMain, which forwards shortcutType and closes the splash. The agreement and privacy URLs
 * stored in onSuccess are the ones the consent dialog reads on a later launch that still lacks
 * consent. The only state shared between these steps is the shortcutType field and the AppConfig
 * singleton.
 */
package com.zalvabex.yiqu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.zalvabex.yiqu.R;
import com.zalvabex.yiqu.log.JHMessageLogReportUtils;
import com.zalvabex.yiqu.net.AppURL;
import com.zalvabex.yiqu.net.NetRequestUtil;
import com.zalvabex.yiqu.net.request.EquipmentRequest;
import com.zalvabex.yiqu.net.response.EquipmentResponse;
import com.zalvabex.yiqu.settings.AppConfig;
import com.zalvabex.yiqu.utils.AppNavigator;
import com.zalvabex.yiqu.utils.SignUtil;
import com.zalvabex.yiqu.utils.SpUtil;

import org.xutils.http.RequestParams;

/**
 * The launcher. Counts how the app was entered (shortcut, notification, red bag, normal), asks for
 * privacy consent while it has not been given (declining leaves the app), reports the device to
 * /userinfo/equipment and keeps the equipment id, the audit flag and the agreement/privacy URLs
 * from the reply, then opens MainActivity and finishes. A failed report goes on with the stored
 * values. A new install marks the user as new for the quiz page's welcome. Callers may send
 * isShowAd=false (RedBagActivity) to skip the splash ad; none is shown.
 */
public class RTSplashActivity extends AppCompatActivity {

    /**
     * Fallback for the agreement link while nothing has been stored under SP_URL_AGREEMENT; the
     * privacy link below works the same way under SP_URL_PRIVACY.
     */
    private static final String URL_AGREEMENT = "http://api.example/agreement/userAgreement?sysname=yiqu";
    private static final String URL_PRIVACY = "http://api.example/agreement/privacy?sysname=yiqu";

    /**
     * Kept from onCreate until openMain, which can run much later, after the consent choice and
     * the network round trip.
     */
    private String shortcutType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        shortcutType = intent.getStringExtra("shortcut_type");
        // The checks run in order, so an intent that carries several of these extras is counted
        // once, for the first match: shortcut, then notification, then red bag. Only the presence
        // of an extra matters, not its value.
        if (shortcutType != null) {
            AppConfig.getInstance().incrementOpenShortcut();
        } else if (intent.getStringExtra("notifyClick") != null) {
            AppConfig.getInstance().incrementOpenNotify();
        } else if (intent.getStringExtra("RedBagA") != null) {
            AppConfig.getInstance().incrementOpenGuide();
        } else {
            AppConfig.getInstance().incrementOpenNormal();
        }
        JHMessageLogReportUtils.getInstance(this).saveClueId();

        // Once consent is stored, every later launch skips the dialog and reports at once.
        if (AppConfig.getInstance().isAgreePrivacy()) {
            reportDevice();
        } else {
            showPrivacyDialog();
        }
    }

    /**
     * Consent: the two links open the stored agreement/privacy pages (built-ins until the server
     * sent its own); agreeing stores it and goes on, declining finishes.
     */
    private void showPrivacyDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.home_privacy, null);
        view.findViewById(R.id.privacy_agreement).setOnClickListener(v -> AppNavigator.getInstance().openWebPage(this,
                AppConfig.getInstance().getPrefs().getString("SP_URL_AGREEMENT", URL_AGREEMENT)));
        view.findViewById(R.id.privacy_policy).setOnClickListener(v -> AppNavigator.getInstance().openWebPage(this,
                AppConfig.getInstance().getPrefs().getString("SP_URL_PRIVACY", URL_PRIVACY)));
        // The dialog can't be cancelled, so neither back nor an outside tap closes it and the user
        // must pick a button. Declining ends the splash without ever reaching MainActivity.
        new AlertDialog.Builder(this)
                .setTitle("用户协议与隐私政策")
                .setView(view)
                .setCancelable(false)
                .setPositiveButton("同意", (dialog, which) -> {
                    // Consent is stored before the report starts, so the dialog does not come back
                    // next launch even if this request never completes.
                    AppConfig.getInstance().setAgreePrivacy(true);
                    reportDevice();
                })
                .setNegativeButton("不同意", (dialog, which) -> finish())
                .show();
    }

    /**
     * Device info is collected only after consent; the common request fields come from it.
     */
    private void reportDevice() {
        // Device data is initialised here rather than in onCreate, so it is read only after
        // consent. It must run before getNewInstall below.
        AppConfig.getInstance().init(getApplicationContext());
        // A new install (no message log sent yet) is a new user: the quiz page welcomes them once.
        if (AppConfig.getInstance().getNewInstall() == 1) {
            SpUtil.putBoolean(this, "SP_IS_SHOW_NEW_USER", true);
        }
        EquipmentRequest request = new EquipmentRequest();
        RequestParams params = new RequestParams(AppURL.getHOST() + AppURL.APP_REPORT_DEVICE_INFO);
        // The sppid header signs the same request instance that is serialised into the body, so
        // both must come from one object.
        params.addHeader("sppid", SignUtil.sign(request, null));
        params.setBodyContentType("application/json");
        params.setBodyContent(new Gson().toJson(request));
        NetRequestUtil.getInstance().post(params, new NetRequestUtil.NetResponseListener() {
            @Override
            public void onSuccess(String result) {
                EquipmentResponse response = new Gson().fromJson(result, EquipmentResponse.class);
                // A null parse, or any ret_code other than 1, leaves every stored value untouched;
                // onFinished still opens MainActivity.
                if (response == null || response.getRet_code() != 1) {
                    return;
                }
                // An empty equipment id or URL from the server never overwrites the stored one.
                // The audit flag is always rewritten: any isAudit other than 1 turns audit mode
                // off.
                if (!TextUtils.isEmpty(response.getEquipmentid())) {
                    AppConfig.getInstance().setEquipmentId(response.getEquipmentid());
                }
                AppConfig.getInstance().setAuditMode(response.getIsAudit() == 1);
                if (!TextUtils.isEmpty(response.getUserAgreement())) {
                    AppConfig.getInstance().getPrefs().edit().putString("SP_URL_AGREEMENT", response.getUserAgreement()).apply();
                }
                if (!TextUtils.isEmpty(response.getProtocolUrl())) {
                    AppConfig.getInstance().getPrefs().edit().putString("SP_URL_PRIVACY", response.getProtocolUrl()).apply();
                }
            }

            @Override
            public void onFailed(Throwable resultError, boolean isCallbackError) {
            }

            @Override
            public void onFinished() {
                // The only place the splash moves on. Because it runs in onFinished rather than
                // onSuccess, MainActivity opens whether or not the report reached the server.
                openMain();
            }
        });
    }

    /**
     * The shortcut type goes along, so the withdraw shortcut opens the withdraw page.
     */
    private void openMain() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("shortcut_type", shortcutType);
        // Finishing removes the splash from the back stack, so back from MainActivity does not
        // return to it.
        startActivity(intent);
        finish();
    }
}

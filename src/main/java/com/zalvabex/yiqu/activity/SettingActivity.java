/*
 * Settings screen with an environment switch. Tapping the version row five times within one second
 * reveals a code entry; entering the fixed code and confirming shows a domain panel with the
 * stored choice highlighted. Picking a domain saves its number, 0, 1 or 2, to preferences and
 * exits the app so it applies on restart. The other buttons go back or open the user agreement and
 * privacy addresses through AppNavigator.
 */
package com.zalvabex.yiqu.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvabex.yiqu.R;
import com.zalvabex.yiqu.base.BaseActivity;
import com.zalvabex.yiqu.settings.AppConfig;
import com.zalvabex.yiqu.utils.AppNavigator;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.K)
public class SettingActivity extends BaseActivity {

    @ViewInject(R.id.Ds)
    private TextView titleText;

    @ViewInject(R.id.Qq)
    TextView versionText;

    @ViewInject(R.id.Yj)
    private LinearLayout envLayout;
    @ViewInject(R.id.ak)
    LinearLayout versionLayout;

    @ViewInject(R.id.ek)
    private LinearLayout domainLayout;
    @ViewInject(R.id.Zr)
    private TextView domainDefaultText;
    @ViewInject(R.id.as)
    private TextView domainTestText;
    @ViewInject(R.id.Yr)
    private TextView domainDevText;
    @ViewInject(R.id.wr)
    private TextView confirmButton;
    @ViewInject(R.id.m6)
    private EditText codeInput;


    @Event(R.id.Zj)
    private void onBack(View view) {
        finish();
    }

    /**
     * Hides the panel and writes the choice with apply, which queues the disk write instead of
     * waiting for it; then it shows the restart toast, asks AppNavigator to exit the app and
     * finishes this screen.
     */
    private void saveDomain(int type) {
        domainLayout.setVisibility(View.GONE);
        AppConfig.getInstance().getPrefs().edit().putInt("sp_app_static_final_domain", type).apply();
        Toast.makeText(this, "环境修改成功，重启app生效！", Toast.LENGTH_SHORT).show();
        AppNavigator.getInstance().exitApp(this);
        finish();
    }

    /**
     * Hides the keyboard before judging the input; TextUtils.isEmpty treats null and empty text
     * alike, and any other text that is not the code gets a different toast.
     */
    private void checkSecretCode(String code) {
        hideKeyboard(this);
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(this, "不知道暗号，不能获取宝藏！", Toast.LENGTH_SHORT).show();
        } else if ("1602".equals(code)) {
            envLayout.setVisibility(View.GONE);
            domainLayout.setVisibility(View.VISIBLE);
            int type = AppConfig.getInstance().getPrefs().getInt("sp_app_static_final_domain", 0);
            // All three options are reset to K4 before the stored one gets L4, so exactly one is
            // highlighted for 0, 1 or 2; any other stored value leaves none highlighted.
            domainDefaultText.setBackgroundResource(R.drawable.K4);
            domainTestText.setBackgroundResource(R.drawable.K4);
            domainDevText.setBackgroundResource(R.drawable.K4);
            switch (type) {
                case 0:
                    domainDefaultText.setBackgroundResource(R.drawable.L4);
                    break;
                case 1:
                    domainTestText.setBackgroundResource(R.drawable.L4);
                    break;
                case 2:
                    domainDevText.setBackgroundResource(R.drawable.L4);
                    break;
            }

        } else {
            Toast.makeText(this, "不知道暗号别瞎输入！", Toast.LENGTH_SHORT).show();
        }
    }

    @Event(value = {R.id.wr, R.id.Lj, R.id.Ij, R.id.Yr, R.id.Zr, R.id.as}, type = View.OnClickListener.class)
    private void tabClick(View view) {
        // The three domain views map to default 0, test 1 and dev 2, the same values
        // checkSecretCode reads back to pick the highlight.
        switch (view.getId()) {
            case R.id.wr:
                checkSecretCode(codeInput.getText().toString());
                break;
            case R.id.Lj:
                AppNavigator.getInstance().openWebPage(SettingActivity.this, "http://api.example/agreement/userAgreement?sysname=yiqu");
                break;
            case R.id.Ij:
                AppNavigator.getInstance().openWebPage(SettingActivity.this, "http://api.example/agreement/privacy?sysname=yiqu");
                break;
            case R.id.Zr:
                saveDomain(0);
                break;
            case R.id.as:
                saveDomain(1);
                break;
            case R.id.Yr:
                saveDomain(2);
                break;
        }
    }

    /**
     * 关闭键盘事件
     */
    public void hideKeyboard(Activity activity) {
        // If nothing has focus, getCurrentFocus() returns null; the resulting exception is caught
        // and logged, and the keyboard stays.
        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Both branches make the same hide call with HIDE_NOT_ALWAYS; only the log message
            // differs.
            if (imm.isActive()) {
                Log.i("DialogFragment", "HideSoftKeyBoard: true -----");
                imm.hideSoftInputFromWindow(activity.getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            } else {
                Log.i("Fragment", "HideSoftKeyBoard: false ----- ");

                imm.hideSoftInputFromWindow(activity.getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception ex) {
            Log.i("DialogFragment", "HideSoftKeyBoard: ex = " + ex.getMessage());
        }
    }

    /**
     * Lazily created window of the last five tap times on the version row; it is set back to null
     * after an unlock, so the next unlock needs five fresh taps.
     */
    long[] clickTimes = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // String concatenation turns a null phone number or invitation code into the text "null".
        versionText.setText(AppConfig.getInstance().getPhoneNumber() + " " + AppConfig.getInstance().getInvitationCode());

        titleText.setText(R.string.d4);

        versionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickTimes == null) {
                    clickTimes = new long[5];
                }
                // Shifts the times left and writes the newest last, so slot 0 holds the tap from
                // four taps ago. Example: taps at 100, 300, 500, 700 and 900 ms give 900 − 100 =
                // 800 ≤ 1000 and unlock; unfilled slots hold 0, so with fewer than five taps the
                // comparison is against the full uptime.
                System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.length - 1);
                clickTimes[clickTimes.length - 1] = SystemClock.uptimeMillis();
                if ((SystemClock.uptimeMillis() - clickTimes[0]) <= (1000)) {
                    clickTimes = null;
                    envLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

}

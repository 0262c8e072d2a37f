/*
 * Account and settings screen. On start it makes the status bar transparent, sizes a top view to
 * the status bar height and fills the name, phone, account text and avatar from stored values;
 * logout clears the stored login data and fills them again. One click handler routes back, the
 * environment switch, calendar-reminder deletion, permission settings, logout and the agreement
 * and privacy pages. The environment switch needs five quick taps on the version row, then the
 * fixed code, then a domain choice saved to preferences before the app exits.
 */
package com.zalvabex.yiqu.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.zalvabex.yiqu.R;
import com.zalvabex.yiqu.application.MainApplication;
import com.zalvabex.yiqu.base.BaseActivity;
import com.zalvabex.yiqu.settings.AppConfig;
import com.zalvabex.yiqu.utils.AppNavigator;
import com.zalvabex.yiqu.utils.CalendarUtil;
import com.zalvabex.yiqu.utils.ClickGuard;
import com.zalvabex.yiqu.utils.DpUtil;
import com.zalvabex.yiqu.utils.SpUtil;
import com.zalvabex.yiqu.utils.StatusBarUtils;
import com.zalvabex.yiqu.utils.TipUtil;
import com.zalvabex.yiqu.utils.ToastUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import pub.devrel.easypermissions.EasyPermissions;

@ContentView(R.layout.L)
public class SettingQuestionActivity extends BaseActivity {
    @ViewInject(R.id.ek)
    private LinearLayout domainPanel;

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
    @ViewInject(R.id.eq)
    RelativeLayout rootLayout;

    @ViewInject(R.id.L7)
    ImageView backButton;

    @ViewInject(R.id.I7)
    ImageView avatarImage;
    @ViewInject(R.id.op)
    TextView nameText;
    @ViewInject(R.id.np)
    TextView phoneText;
    @ViewInject(R.id.up)
    TextView accountText;
    @ViewInject(R.id.ak)
    LinearLayout versionLayout;


    @ViewInject(R.id.Yj)
    private LinearLayout envLayout;

    /**
     * Hides the panel, queues the write with apply, shows the restart toast, exits through
     * AppNavigator and finishes; type is 0, 1 or 2 as routed from tabClick.
     */
    private void switchDomain(int type) {
        domainPanel.setVisibility(View.GONE);
        AppConfig.getInstance().getPrefs().edit().putInt("sp_app_static_final_domain", type).apply();
        Toast.makeText(this, "环境修改成功，重启app生效！", Toast.LENGTH_SHORT).show();
        AppNavigator.getInstance().exitApp(this);
        finish();
    }

    /**
     * Input that TextUtils.isEmpty rejects, null included, and any text other than the fixed code
     * only produce a toast; a match hides the code entry and shows the domain panel.
     */
    private void checkSecretCode(String code) {
        hideKeyboard(this);
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(this, "不知道暗号，不能获取宝藏！", Toast.LENGTH_SHORT).show();
        } else if ("1602".equals(code)) {
            envLayout.setVisibility(View.GONE);
            domainPanel.setVisibility(View.VISIBLE);
            int type = AppConfig.getInstance().getPrefs().getInt("sp_app_static_final_domain", 0);
            // Every option is reset to K4 first so only the stored choice ends with L4; a value
            // outside 0 to 2 leaves none highlighted, and with nothing saved the default 0 marks
            // the default domain.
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

    /**
     * Builds three reminder titles by wrapping the app-name string resource in fixed phrases and
     * passes each to CalendarUtil.deleteCalendarEvent in turn; the success tip is shown once the
     * third call returns, whatever those calls found.
     */
    private void deleteReminders() {
        String breakfast = "早餐结束后来" + getResources().getString(R.string.L0) + "获得快乐吧";
        String lunch = "中午休息时来" + getResources().getString(R.string.L0) + "赚钱提现吧";
        CalendarUtil.deleteCalendarEvent(this, "工作辛苦了来" + getResources().getString(R.string.L0) + "放松一下吧");
        CalendarUtil.deleteCalendarEvent(this, breakfast);
        CalendarUtil.deleteCalendarEvent(this, lunch);
        TipUtil.show(this, "删除成功");
    }

    @SuppressLint("NonConstantResourceId")
    @Event(value = {R.id.K7, R.id.wr, R.id.jp, R.id.kp,
            R.id.mp, R.id.lp,R.id.Or,R.id.Yr, R.id.Zr, R.id.as}, type = View.OnClickListener.class)
    private void tabClick(View view) {
        switch (view.getId()) {
            case R.id.K7:
                // Drops taps that ClickGuard reports as too quick; the agreement and privacy
                // buttons below use the same guard.
                if (ClickGuard.isFastClick()) {
                    return;
                }
                finish();
                break;
            case R.id.wr:
                checkSecretCode(codeInput.getText().toString());
                break;
            case R.id.Or:
                // Without the calendar permissions the tap does nothing; no permission request
                // is made here.
                if (EasyPermissions.hasPermissions(this,CALENDAR_PERMISSIONS)){
                    deleteReminders();
                }
                break;
            case R.id.Zr:
                switchDomain(0);
                break;
            case R.id.as:
                switchDomain(1);
                break;
            case R.id.Yr:
                switchDomain(2);
                break;

            case R.id.kp:
                AppNavigator.getInstance().openPermissionSettings(this);
                break;
            case R.id.jp:
                // Logged in means the stored int is exactly 1; a missing key reads as 0, so with
                // no saved login only the toast appears.
                boolean isLogin = SpUtil.getInt(MainApplication.getAppContext(), "SP_USER_IS_LOGIN", 0) == 1;
                if (isLogin) {
                    confirmLogout();
                } else {
                    ToastUtil.show("请先登录！");
                }
                break;
            case R.id.mp:
                if (ClickGuard.isFastClick()) {
                    return;
                }
                // The agreement and privacy addresses come from preferences and fall back to the
                // fixed defaults when the keys were never written.
                String userAgreement = AppConfig.getInstance().getPrefs().getString("SP_URL_AGREEMENT",
                        "http://api.example/agreement/userAgreement?sysname=yiqu");
                AppNavigator.getInstance().openWebPage(this, userAgreement);
                break;
            case R.id.lp:
                if (ClickGuard.isFastClick()) {
                    return;
                }
                String userPrivacy = AppConfig.getInstance().getPrefs().getString("SP_URL_PRIVACY",
                        "http://api.example/agreement/privacy?sysname=yiqu");
                AppNavigator.getInstance().openWebPage(this, userPrivacy);
                break;
        }
    }

    /**
     * 关闭键盘事件
     */
    public void hideKeyboard(Activity activity) {
        // Errors are caught and logged, including the case where no view has focus.
        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarTransparent(this);

        // The layout params are changed in place before the first layout pass, so the eq view
        // takes the status bar height without a separate requestLayout call.
        rootLayout.getLayoutParams().height = DpUtil.getStatusBarHeight();
        refreshUserInfo();

        versionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keeps the last five tap times, newest last; the unlock fires when the newest is
                // at most 1000 ms after the oldest, e.g. taps 200 ms apart span 800 ms. Resetting
                // to null means the next unlock needs five new taps.
                if (clickTimes == null) {
                    clickTimes = new long[5];
                }
                System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.length - 1);
                clickTimes[clickTimes.length - 1] = SystemClock.uptimeMillis();
                if ((SystemClock.uptimeMillis() - clickTimes[0]) <= (1000)) {
                    clickTimes = null;
                    envLayout.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    /**
     * Tap-time window for the version row; declared after onCreate, but as a field it already
     * exists when the listener first runs.
     */
    long[] clickTimes = null;

    /**
     * Reads phone and invitation code from AppConfig and name and avatar address from SpUtil, then
     * sets each view to its value or to empty text, since TextUtils.isEmpty also catches null.
     * Called from onCreate and again after logout.
     */
    private void refreshUserInfo() {
        String phoneNumString = AppConfig.getInstance().getPhoneNumber();
        String invitationCodeString = AppConfig.getInstance().getInvitationCode();
        String pic = SpUtil.getString(this, "SP_USER_PIC", "");
        String name = SpUtil.getString(this, "SP_USER_NAME", "");
        if (!TextUtils.isEmpty(name)) {
            nameText.setText(name);
        } else {
            nameText.setText("");
        }
        if (!TextUtils.isEmpty(phoneNumString)) {
            phoneText.setText(phoneNumString);
        } else {
            phoneText.setText("");
        }
        if (!TextUtils.isEmpty(invitationCodeString)) {
            accountText.setText(invitationCodeString);
        } else {
            accountText.setText("");
        }
        if (!TextUtils.isEmpty(pic)) {
            // Glide loads the avatar cropped to a circle and shows T0 while loading; an empty
            // address shows T0 directly.
            Glide.with(this)
                    .load(pic)
                    .apply(new RequestOptions().transform(new CircleCrop()))
                    .placeholder(R.mipmap.T0)
                    .into(avatarImage);
        } else {
            avatarImage.setImageResource(R.mipmap.T0);
        }
    }

    private void confirmLogout() {
        // Confirming resets the login flag to 0, clears the stored name and avatar, sets
        // SP_IS_WX_LOGIN to false and refills the views; phone and invitation code come from
        // AppConfig and are not cleared, so they stay on screen. Cancel only dismisses.
        new AlertDialog.Builder(this).setMessage("是否注销账号")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ToastUtil.show("您的账号已成功注销");
                        SpUtil.putInt(MainApplication.getAppContext(), "SP_USER_IS_LOGIN", 0);
                        SpUtil.putString(MainApplication.getAppContext(), "SP_USER_NAME", "");
                        SpUtil.putString(MainApplication.getAppContext(), "SP_USER_PIC", "");
                        SpUtil.putBoolean(MainApplication.getAppContext(), "SP_IS_WX_LOGIN", false);
                        refreshUserInfo();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }


}

/*
 * Settings screen that shows the stored nickname and account name, lets the user toggle
 * personalized recommendations, and sends clicks on five views to the account page, logout, help,
 * privacy policy and user agreement pages. xUtils inflates the layout and binds the fields and the
 * click handler in onCreateView, so setupContent runs in onViewCreated, once the views exist.
 * Logout is offered only when the stored login flag is 1. Confirming it resets the login
 * preferences, then reruns setupContent to redraw the header.
 */
package com.zalvabex.yiqu.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;

import com.zalvabex.yiqu.R;
import com.zalvabex.yiqu.application.MainApplication;
import com.zalvabex.yiqu.base.BaseFragment;
import com.zalvabex.yiqu.settings.AppConfig;
import com.zalvabex.yiqu.utils.AppNavigator;
import com.zalvabex.yiqu.utils.SpUtil;
import com.zalvabex.yiqu.utils.ToastUtil;
import com.zalvabex.yiqu.widget.text.SerifHeiMediumTextView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.k2)
public class MainSettingFragment extends BaseFragment {

    /**
     * These four views are bound by the x.view().inject call in onCreateView and are null before
     * it returns.
     */
    @ViewInject(R.id.op)
    TextView nicknameView;
    @ViewInject(R.id.up)
    TextView accountView;
    @ViewInject(R.id.qp)
    AppCompatCheckBox personalizedCheckBox;
    @ViewInject(R.id.eo)
    SerifHeiMediumTextView personalizedLabel;


    public static MainSettingFragment newInstance() {
        return new MainSettingFragment();
    }

    /**
     * Reads nickname and account name from AppConfig on every call, so it can be rerun after
     * logout to redraw. A null or empty nickname shows only the "游客" prefix, and an empty account
     * name blanks the text. Each call sets a new check listener, replacing the last one. The
     * listener only recolors the label and shows a toast; nothing is stored here.
     */
    private void setupContent() {
        String nickname = AppConfig.getInstance().getNickname();
        String accountName = AppConfig.getInstance().getAccountName();
        if (!TextUtils.isEmpty(nickname)) {
            nicknameView.setText("游客" + nickname);
        } else {
            nicknameView.setText("游客");
        }
        if (!TextUtils.isEmpty(accountName)) {
            accountView.setText(accountName);
        } else {
            accountView.setText("");
        }
        personalizedCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    personalizedLabel.setTextColor(getResources().getColor(R.color.V5));
                    AppNavigator.getInstance().showToast("个性化推荐已开启");
                } else {
                    personalizedLabel.setTextColor(getResources().getColor(R.color.U5));
                    AppNavigator.getInstance().showToast("个性化推荐已关闭");
                }
            }
        });
    }

    private void showLogoutDialog() {
        // Built with getContext(), so this must run while the fragment is attached.
        AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setMessage("是否注销账号")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ToastUtil.show("您的账号已成功注销");
                        // Clears the login state in four preference keys: login flag 0, name and
                        // picture empty, WX login flag false.
                        SpUtil.putInt(MainApplication.getAppContext(), "SP_USER_IS_LOGIN", 0);
                        SpUtil.putString(MainApplication.getAppContext(), "SP_USER_NAME", "");
                        SpUtil.putString(MainApplication.getAppContext(), "SP_USER_PIC", "");
                        SpUtil.putBoolean(MainApplication.getAppContext(), "SP_IS_WX_LOGIN", false);
                        // Redraws the header from AppConfig after the keys are reset.
                        setupContent();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        dialog.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout named in @ContentView and binds the @ViewInject fields and the
        // @Event handler below.
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupContent();
    }

    /**
     * One handler for all five clickable views, bound by the injection in onCreateView and
     * dispatched on the view id.
     */
    @Event(type = View.OnClickListener.class, value = {R.id.ip, R.id.jp, R.id.kp, R.id.lp, R.id.mp})
    @SuppressLint("NonConstantResourceId")
    private void tabClick(View v) {
        switch (v.getId()) {
            case R.id.ip:
            {
                AppNavigator.getInstance().openAccountPage(getActivity());
            }
            break;
            case R.id.jp:
            {
                // A missing key reads as 0, so only a stored 1 counts as logged in and opens the
                // logout dialog.
                int isLogin = SpUtil.getInt(MainApplication.getAppContext(), "SP_USER_IS_LOGIN", 0);
                if (isLogin == 1) {
                    showLogoutDialog();
                } else {
                    ToastUtil.show("请先登录！");
                }
            }
            break;
            case R.id.kp:
            {
                AppNavigator.getInstance().openHelpPage(getActivity());
            }
            break;
            case R.id.lp: //隐私政策
            {
                // A URL saved in AppConfig preferences wins; the built-in default is used only
                // when the key is absent.
                String privacyUrl = AppConfig.getInstance().getPrefs().getString("SP_URL_PRIVACY", "http://api.example/agreement/privacy?sysname=yiqu");
                AppNavigator.getInstance().openWebPage(getActivity(), privacyUrl);
            }
            break;
            case R.id.mp: //用户协议
            {
                String agreementUrl = AppConfig.getInstance().getPrefs().getString("SP_URL_AGREEMENT", "http://api.example/agreement/userAgreement?sysname=yiqu");
                AppNavigator.getInstance().openWebPage(getActivity(), agreementUrl);
            }
            break;
        }
    }


}

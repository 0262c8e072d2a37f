/*
 * Lets the user withdraw privacy consent: one button only closes the screen, and the other clears
 * the stored agreement through AppConfig, revokes consent, shows a toast and closes.
 */
package com.zalvabex.yiqu.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.zalvabex.yiqu.R;
import com.zalvabex.yiqu.base.BaseActivity;
import com.zalvabex.yiqu.settings.AppConfig;
import com.zalvabex.yiqu.utils.ClickGuard;
import com.zalvabex.yiqu.utils.StatusBarUtils;
import com.zalvabex.yiqu.utils.ToastUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.G)
public class RecallYSActivity extends BaseActivity {
    @ViewInject(R.id.eq)
    RelativeLayout rootLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarTransparent(this);
    }
    @SuppressLint("NonConstantResourceId")
    @Event(value = {R.id.L7,R.id.vs},type = View.OnClickListener.class)
    private void tabClick(View view) {
        switch (view.getId()){
            case R.id.L7:
                // Both buttons drop taps that ClickGuard reports as too quick, so a fast double
                // tap cannot run the branch twice.
                if (ClickGuard.isFastClick()) {
                    return;
                }
                finish();
                break;
            case R.id.vs:
                if (ClickGuard.isFastClick()) {
                    return;
                }
                // The agreement flag is cleared and consent revoked before the toast and finish,
                // so the screen closes with consent already withdrawn.
                AppConfig.getInstance().setAgreePrivacy(false);
                AppConfig.getInstance().revokeConsent();
                ToastUtil.show("撤回成功");
                finish();
                break;
        }
    }
}

/*
 * Builds the dialog that picks a withdraw channel. Close only dismisses. The WeChat row dismisses
 * and then reports. The guide row reports but leaves the dialog open.
 */
package com.zalvabex.yiqu.dialog;

import android.content.Context;

import androidx.annotation.NonNull;

import com.zalvabex.yiqu.R;
import com.zalvabex.yiqu.base.BaseDialog;

/**
 * Picks the withdraw channel: WeChat, which starts the binding, or the guide to binding.
 */
public class WithdrawWayDialog extends BaseDialog {

    public interface Callback {
        void onWechatClick();

        void onBindGuideClick();
    }

    public WithdrawWayDialog(@NonNull Context context, Callback callback) {
        super(context, R.style.N3);
        setContentView(R.layout.task_dialog_withdraw_way);

        findViewById(R.id.task_way_close).setOnClickListener(v -> dismiss());
        // The dialog is dismissed even when callback is null, and before the callback runs.
        findViewById(R.id.task_way_wechat).setOnClickListener(v -> {
            dismiss();
            if (callback != null) {
                callback.onWechatClick();
            }
        });
        // The caller closes this dialog when it opens the guide.
        findViewById(R.id.task_way_guide).setOnClickListener(v -> {
            // With a null callback this row does nothing and the dialog stays open.
            if (callback != null) {
                callback.onBindGuideClick();
            }
        });
    }
}

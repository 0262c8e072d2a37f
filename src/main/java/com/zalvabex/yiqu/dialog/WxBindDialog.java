/*
 * Builds the WeChat binding dialog. Its close button only dismisses, and its bind button dismisses
 * and then calls the optional callback.
 */
package com.zalvabex.yiqu.dialog;

import android.content.Context;

import androidx.annotation.NonNull;

import com.zalvabex.yiqu.R;
import com.zalvabex.yiqu.base.BaseDialog;

/**
 * How binding WeChat works, with a bind button that reports onBindClick and dismisses.
 */
public class WxBindDialog extends BaseDialog {

    public interface Callback {
        void onBindClick();
    }

    public WxBindDialog(@NonNull Context context, Callback callback) {
        super(context, R.style.N3);
        setContentView(R.layout.task_dialog_wx_bind);

        findViewById(R.id.task_wx_bind_close).setOnClickListener(v -> dismiss());
        findViewById(R.id.task_wx_bind_button).setOnClickListener(v -> {
            // With a null callback, the bind button behaves just like close.
            dismiss();
            if (callback != null) {
                callback.onBindClick();
            }
        });
    }
}

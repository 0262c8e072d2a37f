/*
 * Shows the new-user welcome. Only the start button dismisses it, and outside taps are ignored, so
 * a stray tap does not close it before the caller's dismiss handling runs.
 */
package com.zalvabex.yiqu.dialog;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.zalvabex.yiqu.R;
import com.zalvabex.yiqu.base.BaseDialog;

/**
 * Welcome for a new user. The start button dismisses it; callers clear SP_IS_SHOW_NEW_USER on
 * dismiss.
 */
public class NewUserDialog extends BaseDialog {

    public NewUserDialog(@NonNull Activity activity) {
        super(activity, R.style.N3);
        setContentView(R.layout.quiz_dialog_new_user);
        setCanceledOnTouchOutside(false);
        findViewById(R.id.quiz_new_user_start).setOnClickListener(v -> dismiss());
    }
}

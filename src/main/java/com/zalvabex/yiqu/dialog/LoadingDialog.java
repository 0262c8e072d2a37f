/*
 * Nothing inside this dialog closes it.
 */
package com.zalvabex.yiqu.dialog;

import android.content.Context;

import androidx.annotation.NonNull;

import com.zalvabex.yiqu.R;
import com.zalvabex.yiqu.base.BaseDialog;

/**
 * Modal spinner shown while a request or an ad loads. Its owner dismisses it.
 */
public class LoadingDialog extends BaseDialog {

    public LoadingDialog(@NonNull Context context) {
        super(context, R.style.N3);
        setContentView(R.layout.quiz_dialog_loading);
        // Neither back nor an outside tap closes it, so the screen stays blocked until the owner
        // calls dismiss.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}

/*
 * Inflates the guide layout into the dialog and wires its only button to dismiss.
 */
package com.zalvabex.yiqu.dialog;

import android.content.Context;

import androidx.annotation.NonNull;

import com.zalvabex.yiqu.R;
import com.zalvabex.yiqu.base.BaseDialog;

/**
 * First-entry answering guide; the confirm button dismisses it.
 */
public class GuideDialog extends BaseDialog {

    public GuideDialog(@NonNull Context context) {
        super(context, R.style.N3);
        setContentView(R.layout.quiz_dialog_guide);
        findViewById(R.id.quiz_guide_ok).setOnClickListener(v -> dismiss());
    }
}

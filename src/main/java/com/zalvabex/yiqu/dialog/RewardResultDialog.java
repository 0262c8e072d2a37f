/*
 * Shows a single-button result dialog. The constructor sets the text, and the confirm button
 * dismisses the dialog and then runs the callback, which is skipped when it is null.
 */
package com.zalvabex.yiqu.dialog;

import android.app.Activity;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zalvabex.yiqu.R;
import com.zalvabex.yiqu.base.BaseDialog;
import com.zalvabex.yiqu.callback.CompleteCallback;

/**
 * Shows the text of a luck result (luck_desc). The optional callback runs when the confirm button
 * closes it.
 */
public class RewardResultDialog extends BaseDialog {

    public RewardResultDialog(@NonNull Activity activity, String luckDesc, CompleteCallback callback) {
        super(activity, R.style.N3);
        setContentView(R.layout.quiz_dialog_reward_result);
        TextView tvDesc = findViewById(R.id.quiz_result_desc);
        tvDesc.setText(luckDesc);
        // The dialog is dismissed before the callback runs. Closing it any other way never calls
        // the callback.
        findViewById(R.id.quiz_result_ok).setOnClickListener(v -> {
            dismiss();
            if (callback != null) {
                callback.onComplete();
            }
        });
    }
}

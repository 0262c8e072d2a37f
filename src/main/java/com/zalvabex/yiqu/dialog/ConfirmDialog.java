/*
 * Wraps a message and two buttons around a Callback, which may be null.
 */
package com.zalvabex.yiqu.dialog;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zalvabex.yiqu.R;
import com.zalvabex.yiqu.base.BaseDialog;

/**
 * A message with a cancel and a confirm button. Either button reports to the callback and
 * dismisses.
 */
public class ConfirmDialog extends BaseDialog {

    public interface Callback {
        void onCancel();

        void onConfirm();
    }

    public ConfirmDialog(@NonNull Context context, String message, Callback callback) {
        super(context, R.style.N3);
        setContentView(R.layout.task_dialog_confirm);
        // Outside taps do not close the dialog, but back can still cancel it, and then neither
        // callback method runs.
        setCanceledOnTouchOutside(false);

        TextView messageView = findViewById(R.id.task_confirm_message);
        messageView.setText(message);
        // The callback runs before dismiss, so it still sees the dialog showing.
        findViewById(R.id.task_confirm_cancel).setOnClickListener(v -> {
            if (callback != null) {
                callback.onCancel();
            }
            dismiss();
        });
        findViewById(R.id.task_confirm_ok).setOnClickListener(v -> {
            if (callback != null) {
                callback.onConfirm();
            }
            dismiss();
        });
    }
}

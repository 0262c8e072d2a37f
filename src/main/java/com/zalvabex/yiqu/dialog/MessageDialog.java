/*
 * Two constructors share one body; the short form labels the button with the default confirm text.
 */
package com.zalvabex.yiqu.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zalvabex.yiqu.R;
import com.zalvabex.yiqu.base.BaseDialog;

/**
 * A message with one confirm button (R.id.r5). A tap closes the dialog and passes the click on
 * to the listener, which switches on v.getId().
 */
public class MessageDialog extends BaseDialog {

    public MessageDialog(Context context, String msg, View.OnClickListener listener) {
        this(context, msg, "确定", listener);
    }

    public MessageDialog(Context context, String msg, String confirmText, View.OnClickListener listener) {
        super(context, R.style.N3);
        setContentView(R.layout.home_dialog_message);
        setCanceledOnTouchOutside(false);

        ((TextView) findViewById(R.id.message_dialog_text)).setText(msg);
        TextView tvConfirm = findViewById(R.id.r5);
        tvConfirm.setText(confirmText);
        // The dialog is dismissed before the listener runs. The listener receives the button view
        // itself, so v.getId() is R.id.r5, and it is called unchecked, so it must not be null.
        tvConfirm.setOnClickListener(v -> {
            dismiss();
            listener.onClick(v);
        });
    }
}

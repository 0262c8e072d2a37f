/*
 * Builds the dialog shown after a withdraw and routes its four buttons and the back key into three
 * WithdrawGuideListener callbacks. Every button dismisses first and then reports. A back-key
 * cancel reports through the cancel listener instead, so no path reports twice.
 */
package com.zalvabex.yiqu.dialog;

import android.app.Activity;
import android.widget.TextView;

import com.zalvabex.yiqu.R;
import com.zalvabex.yiqu.base.BaseDialog;

/**
 * Shown after a withdraw: the coins the user now has (amount) and the server's text (content).
 * Confirm reports onConfirm, a withdraw link onWithdraw(1 account / 2 gold), and closing without
 * either (close link or back) onDismiss. Each path reports exactly once.
 */
public class WithdrawGuideDialog extends BaseDialog {

    public interface WithdrawGuideListener {
        void onDismiss();

        void onWithdraw(int type);

        void onConfirm();
    }

    public WithdrawGuideDialog(Activity activity, boolean off, String amount, String content, WithdrawGuideListener listener) {
        super(activity, R.style.N3);
        setContentView(R.layout.home_dialog_withdraw_guide);
        // With outside taps off, the only ways to close the dialog are the buttons and back.
        setCanceledOnTouchOutside(false);

        ((TextView) findViewById(R.id.guide_dialog_amount)).setText("获得" + amount + "金币");
        ((TextView) findViewById(R.id.guide_dialog_content)).setText(content);
        // off (event 7) only closes; otherwise confirming returns to the quiz.
        TextView tvConfirm = findViewById(R.id.guide_dialog_confirm);
        // off changes only the label here. Confirm reports onConfirm in both cases.
        tvConfirm.setText(off ? "知道了" : "继续答题");

        tvConfirm.setOnClickListener(v -> {
            dismiss();
            listener.onConfirm();
        });
        // The two withdraw links differ only in the type they pass: 1 for the account link and 2
        // for the coin link.
        findViewById(R.id.guide_dialog_withdraw_account).setOnClickListener(v -> {
            dismiss();
            listener.onWithdraw(1);
        });
        findViewById(R.id.guide_dialog_withdraw_coin).setOnClickListener(v -> {
            dismiss();
            listener.onWithdraw(2);
        });
        findViewById(R.id.guide_dialog_close).setOnClickListener(v -> {
            dismiss();
            listener.onDismiss();
        });
        // dismiss() does not fire the cancel listener, so a button's own dismiss never adds an
        // onDismiss. Only a cancel, such as back, reaches this.
        setOnCancelListener(d -> listener.onDismiss());
    }
}

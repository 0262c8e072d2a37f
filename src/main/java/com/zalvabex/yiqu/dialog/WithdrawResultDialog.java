/*
 * Builds the dialog that confirms a finished withdraw. The title comes from dialogType and the
 * money text is shown as passed in. Both buttons call the optional Callback before dismissing, the
 * reverse of the order used by the dialogs that dismiss first.
 */
package com.zalvabex.yiqu.dialog;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zalvabex.yiqu.R;
import com.zalvabex.yiqu.base.BaseDialog;

/**
 * Shows a finished withdraw: dialogType 1 red packet, 2 coins, and the amount. Confirm and the
 * extra action each report to the callback and dismiss.
 */
public class WithdrawResultDialog extends BaseDialog {

    public interface Callback {
        void onConfirmClick();

        void onExtraClick();
    }

    public WithdrawResultDialog(@NonNull Context context, int dialogType, String showMoney, Callback callback) {
        super(context, R.style.N3);
        setContentView(R.layout.task_dialog_withdraw_result);
        // Outside taps are ignored, so the dialog closes only through its buttons or back.
        setCanceledOnTouchOutside(false);

        TextView titleView = findViewById(R.id.task_result_title);
        // Only 1 selects the red-packet title. 2 and every other value get the coin title.
        titleView.setText(dialogType == 1 ? "红包提现成功" : "元宝提现成功");
        TextView moneyView = findViewById(R.id.task_result_money);
        moneyView.setText(showMoney);
        // With a null callback, both buttons simply dismiss.
        findViewById(R.id.task_result_confirm).setOnClickListener(v -> {
            if (callback != null) {
                callback.onConfirmClick();
            }
            dismiss();
        });
        findViewById(R.id.task_result_extra).setOnClickListener(v -> {
            if (callback != null) {
                callback.onExtraClick();
            }
            dismiss();
        });
    }
}

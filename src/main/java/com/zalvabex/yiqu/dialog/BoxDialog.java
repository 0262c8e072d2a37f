/*
 * Builds the box dialog from an optional VideoBoxInfoResponse and forwards the user's choices to
 * BoxDialogListener. The open button leaves the dialog up, so the caller dismisses it once the
 * video flow starts. Both withdraw links dismiss before calling back, so the caller can open
 * another screen without this dialog in front.
 */
package com.zalvabex.yiqu.dialog;

import android.content.Context;
import android.widget.TextView;

import com.zalvabex.yiqu.R;
import com.zalvabex.yiqu.base.BaseDialog;
import com.zalvabex.yiqu.net.response.video.VideoBoxInfoResponse;

/**
 * The treasure box: shows what the box gives and offers "open with a video". Opening hands back
 * the box token (resultid) and leaves dismissing to the caller; a withdraw link closes the dialog
 * first and reports 1 (account) or 2 (gold).
 */
public class BoxDialog extends BaseDialog {

    public interface BoxDialogListener {
        void onWithdraw(int type);

        void onOpenBox(String value);
    }

    public BoxDialog(Context context, VideoBoxInfoResponse boxInfo, BoxDialogListener listener) {
        super(context, R.style.N3);
        setContentView(R.layout.home_dialog_box);
        setCanceledOnTouchOutside(false);

        TextView tvCoin = findViewById(R.id.box_dialog_coin);
        // A null box, or a coin value of 0 or less, shows the generic watch-to-claim text instead
        // of a maximum.
        if (boxInfo != null && boxInfo.getCoin() > 0) {
            tvCoin.setText("最高可得" + boxInfo.getCoin() + "金币");
        } else {
            tvCoin.setText("看完视频领取宝箱金币");
        }

        findViewById(R.id.box_dialog_close).setOnClickListener(v -> dismiss());
        findViewById(R.id.box_dialog_open).setOnClickListener(v ->
                listener.onOpenBox(boxInfo != null ? boxInfo.getResultid() : ""));
        findViewById(R.id.box_dialog_withdraw_account).setOnClickListener(v -> {
            dismiss();
            listener.onWithdraw(1);
        });
        findViewById(R.id.box_dialog_withdraw_coin).setOnClickListener(v -> {
            dismiss();
            listener.onWithdraw(2);
        });
    }
}

/*
 * Shows the ban message passed in. OK only dismisses, so closing the activity is left to the
 * caller's dismiss listener.
 */
package com.zalvabex.yiqu.dialog;

import android.app.Activity;
import android.widget.TextView;

import com.zalvabex.yiqu.R;
import com.zalvabex.yiqu.base.BaseDialog;

/**
 * "Account banned" (ret_action fenghao): the server's message and an OK button that closes the
 * dialog; the caller finishes its activity on dismiss.
 */
public class BanDialog extends BaseDialog {

    public BanDialog(Activity activity, String msg) {
        super(activity, R.style.N3);
        setContentView(R.layout.home_dialog_ban);
        // Outside taps do not close the dialog, leaving OK or back as the ways out.
        setCanceledOnTouchOutside(false);

        ((TextView) findViewById(R.id.ban_dialog_text)).setText(msg);
        findViewById(R.id.ban_dialog_ok).setOnClickListener(v -> dismiss());
    }
}

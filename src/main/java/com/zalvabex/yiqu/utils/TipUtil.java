/*
 * Shows short feedback to the user. show and its two aliases raise a short toast, and skip a null
 * context or empty text. showRewardTip rebuilds a banner inside a container the caller owns, and
 * withPlus prefixes its amounts. alert vibrates briefly for a wrong answer, and only when the app
 * holds the vibrate permission; no method keeps state between calls.
 */
package com.zalvabex.yiqu.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvabex.yiqu.R;

/**
 * Short tips: a toast under three names, the reward banner and the wrong-answer alert.
 */
public class TipUtil {

    public static void show(Context context, String msg) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        // The application context is used so that the toast is not tied to the activity that asked
        // for it.
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String msg) {
        show(context, msg);
    }

    public static void showTip(Context context, String msg) {
        show(context, msg);
    }

    /**
     * Fills the container with the reward banner and makes it visible; the caller hides it.
     * Type 2 shows the coins only; otherwise each row shows when its text is given (a direct quiz
     * claim, type 1, carries both).
     */
    public static void showRewardTip(Activity activity, RelativeLayout container, int type, String cash, String coin) {
        if (activity == null || container == null) {
            return;
        }
        // Cleared first so that repeated calls replace the banner instead of stacking copies.
        container.removeAllViews();
        // Not attached here; it is added below with centered wrap-content params, which replace
        // any inflated ones.
        View tip = LayoutInflater.from(activity).inflate(R.layout.shared_reward_tip, container, false);
        // Example: type 2 with cash "1.00" and coin "50" hides the cash row and shows only +50;
        // type 1 with both values shows both rows.
        boolean showCash = type != 2 && !TextUtils.isEmpty(cash);
        boolean showCoin = !TextUtils.isEmpty(coin);
        tip.findViewById(R.id.shared_tip_cash_row).setVisibility(showCash ? View.VISIBLE : View.GONE);
        tip.findViewById(R.id.shared_tip_coin_row).setVisibility(showCoin ? View.VISIBLE : View.GONE);
        ((TextView) tip.findViewById(R.id.shared_tip_cash)).setText(withPlus(cash));
        ((TextView) tip.findViewById(R.id.shared_tip_coin)).setText(withPlus(coin));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        container.setGravity(Gravity.CENTER);
        container.addView(tip, params);
        container.setVisibility(View.VISIBLE);
    }

    /**
     * A number gets a leading "+" unless it has one already; other texts show as they are.
     */
    private static String withPlus(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        // Examples: "80" becomes "+80", while "+80", "-5" and "abc" come back as given because
        // their first character is not a digit.
        return Character.isDigit(text.charAt(0)) ? "+" + text : text;
    }

    /**
     * Wrong-answer feedback: a short vibration (nothing without the VIBRATE permission).
     */
    public static void alert(Context context) {
        // Checking first keeps vibrate from throwing a SecurityException when the permission is
        // missing.
        if (context == null || context.checkCallingOrSelfPermission(Manifest.permission.VIBRATE)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            // The argument is the vibration length in milliseconds.
            vibrator.vibrate(200);
        }
    }
}

package com.zalvabex.yiqu.callback;

/**
 * The choices of the task reward dialog (RewardDialog2).
 */
public interface RewardDialogListener {
    /** Claim without a video; ecpm is not used. */
    void onClaim(String taskCode, String ecpm);

    /** Claim doubled after a video; ecpm goes to the ad lookup. */
    void onWatchAdRequested(String taskCode, String ecpm);

    /** Open the withdraw page: 1 the red-packet tab, else the coin tab. */
    void onActionClick(int actionType);
}

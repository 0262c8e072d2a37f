/*
 * Holds the result of a withdrawal: the withdrawn amount text, plus an optional coin bonus amount
 * and its message.
 */
package com.zalvabex.yiqu.net.response.video;

import com.zalvabex.yiqu.net.response.BaseResponse;

/**
 * Reply of /answer/withdraw/txV1: the withdrawn amount text and an optional coin bonus.
 */
public class VideoWithdrawResponse extends BaseResponse {
    private String profit_amount;
    private String coin_amount;
    /**
     * This is empty or null when the withdrawal carries no bonus, so check it before showing a
     * bonus message.
     */
    private String coin_msg;

    public String getProfit_amount() {
        return profit_amount;
    }

    public String getCoin_amount() {
        return coin_amount;
    }

    public String getCoin_msg() {
        return coin_msg;
    }
}

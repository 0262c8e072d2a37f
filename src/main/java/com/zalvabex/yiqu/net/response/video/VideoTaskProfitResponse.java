/*
 * Holds the reward that was just credited, as ready display strings for coins and for cash; either
 * may be null.
 */
package com.zalvabex.yiqu.net.response.video;

import com.zalvabex.yiqu.net.response.BaseResponse;

/**
 * Reply of /answer/task/profit (and /answer/clockin/profit): the credited amounts as display
 * texts.
 */
public class VideoTaskProfitResponse extends BaseResponse {
    private String coin_amount;
    private String account_amount;

    public String getCoin_amount() {
        return coin_amount;
    }

    public String getAccount_amount() {
        return account_amount;
    }
}

/*
 * Holds the number of coins actually paid for an opened box, which can be below the box's maximum.
 */
package com.zalvabex.yiqu.net.response.video;

import com.zalvabex.yiqu.net.response.BaseResponse;

/**
 * Reply of /answer/box/profit: the coins paid for the opened box.
 */
public class VideoBoxProfitResponse extends BaseResponse {
    private int coin_profit;

    public int getCoin_profit() {
        return coin_profit;
    }
}

/*
 * Request body for withdrawing one tier, given by its amountid together with that tier's profit.
 */
package com.zalvabex.yiqu.net.request;

/**
 * Body of /answer/withdraw/txV1: the tier to withdraw and its profit.
 */
public class WithdrawWxRequest extends BaseRequest {
    /**
     * Pass the profit of the tier's DataBean as it is, in that bean's own unit.
     */
    private int profit;
    private String amountid;

    public int getProfit() {
        return profit;
    }

    public void setProfit(int profit) {
        this.profit = profit;
    }

    public String getAmountid() {
        return amountid;
    }

    public void setAmountid(String amountid) {
        this.amountid = amountid;
    }
}

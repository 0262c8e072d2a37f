/*
 * Request body asking for the withdraw rules of one tier, identified by its amountid.
 */
package com.zalvabex.yiqu.net.request;

/**
 * Body of /answer/withdraw/rulesV1: the tier whose rules are asked for.
 */
public class WithdrawRuleRequest extends BaseRequest {
    private String amountid;

    public String getAmountid() {
        return amountid;
    }

    public void setAmountid(String amountid) {
        this.amountid = amountid;
    }
}

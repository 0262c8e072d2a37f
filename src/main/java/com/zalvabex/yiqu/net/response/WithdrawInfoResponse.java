/*
 * Holds the withdraw page reply: both balances, the tier lists for cash and for coins, the WeChat
 * binding and a notice. The *_yuan fields are ready display strings, while coin and account are
 * raw counts. account uses the same unit as each tier's profit, so whether a cash tier is
 * affordable can be read by comparing the two directly; for example, an account of 50 covers a
 * tier whose profit is 30 but not one whose profit is 60.
 */
package com.zalvabex.yiqu.net.response;

import java.util.List;

/**
 * Reply of /answer/withdraw/infoV1: both balances, the two tier lists, the WeChat binding and the
 * notice. account and the tiers' profit share one unit.
 */
public class WithdrawInfoResponse extends BaseResponse {
    private String focus;
    private String account_yuan;
    /**
     * These are display texts to show as given; use coin and account for any arithmetic.
     */
    private String coin_yuan;
    private long coin;
    private long account;
    /**
     * Cash tiers are paid from account and coin tiers from coin; either list may be null when the
     * reply omits it.
     */
    private List<DataBean> account_amounts;
    private List<DataBean> coin_amounts;
    /**
     * This may be null when the reply has no binding block, so check it before reading bindStatus.
     */
    private WxBind wxBind;
    private AttentionInfo attention;

    public String getFocus() {
        return focus;
    }

    public String getAccount_yuan() {
        return account_yuan;
    }

    public String getCoin_yuan() {
        return coin_yuan;
    }

    public long getCoin() {
        return coin;
    }

    public long getAccount() {
        return account;
    }

    public List<DataBean> getAccount_amounts() {
        return account_amounts;
    }

    public List<DataBean> getCoin_amounts() {
        return coin_amounts;
    }

    public WxBind getWxBind() {
        return wxBind;
    }

    public AttentionInfo getAttention() {
        return attention;
    }

    /**
     * One tier. select and visibility are the page's own state (visibility holds a View
     * constant, 0 = VISIBLE).
     */
    public static class DataBean {
        private String amountid;
        private int profit;
        private String amount;
        private String title;
        private int exchangeStatus;
        private int select;
        /**
         * This holds a View visibility constant and starts at 0, which is View.VISIBLE, so a tier
         * is shown unless the page sets View.GONE (8) or View.INVISIBLE (4).
         */
        private int visibility;

        public String getAmountid() {
            return amountid;
        }

        public int getProfit() {
            return profit;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getExchangeStatus() {
            return exchangeStatus;
        }

        public int getSelect() {
            return select;
        }

        public void setSelect(int select) {
            this.select = select;
        }

        public int getVisibility() {
            return visibility;
        }

        public void setVisibility(int visibility) {
            this.visibility = visibility;
        }
    }

    /**
     * WeChat binding: bindStatus 1 when bound, with the WeChat name and avatar.
     */
    public static class WxBind {
        private String bindAppid;
        /**
         * Any value other than 1 means the account is not bound, including 0 when the field is
         * missing.
         */
        private int bindStatus;
        private String username;
        private String userpic;

        public String getBindAppid() {
            return bindAppid;
        }

        public int getBindStatus() {
            return bindStatus;
        }

        public String getUsername() {
            return username;
        }

        public String getUserpic() {
            return userpic;
        }
    }

    /**
     * The notice block under the tiers.
     */
    public static class AttentionInfo {
        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}

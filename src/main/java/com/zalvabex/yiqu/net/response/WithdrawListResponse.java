/*
 * Holds the user's withdraw records, newest first, each with its amount, pay type, status text and
 * times.
 */
package com.zalvabex.yiqu.net.response;

import java.util.List;

/**
 * Reply of /withdraw/list: the user's withdraw records, newest first.
 */
public class WithdrawListResponse extends BaseResponse {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One record. status is the text the row matches ("提现成功", "待审核", other).
     */
    public static class DataBean {
        private int issuccess;
        private String paytype;
        private int profit;
        private String withdraw;
        /**
         * Rows are styled by comparing this text, so a change in the server's wording moves a
         * record into the "other" style.
         */
        private String status;
        /**
         * The operation and receive times arrive as strings and are not parsed here.
         */
        private String optime;
        private String reason;
        private String receivedtime;

        public int getIssuccess() {
            return issuccess;
        }

        public String getPaytype() {
            return paytype;
        }

        public int getProfit() {
            return profit;
        }

        public String getWithdraw() {
            return withdraw;
        }

        public String getStatus() {
            return status;
        }

        public String getOptime() {
            return optime;
        }

        public String getReason() {
            return reason;
        }

        public String getReceivedtime() {
            return receivedtime;
        }
    }
}

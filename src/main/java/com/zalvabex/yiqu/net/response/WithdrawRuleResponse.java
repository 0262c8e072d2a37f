/*
 * Holds the withdraw-rule reply for one tier. The page withdraws only when finish_status is 1 and
 * otherwise shows btn_toast. A non-empty location_code means an ad must be shown before
 * withdrawing, and rules lists each condition with its progress.
 */
package com.zalvabex.yiqu.net.response;

import java.util.List;

/**
 * Reply of /answer/withdraw/rulesV1: whether the tier may be withdrawn (finish_status 1), why not
 * (btn_toast), the ad shown first (location_code, empty for none) and the rule rows.
 */
public class WithdrawRuleResponse extends BaseResponse {
    private int finish_status;
    private String btn_toast;
    /**
     * Treat both null and "" as meaning no ad, because an absent key leaves this String null.
     */
    private String location_code;
    private String group_title;
    private String group_progress;
    private List<WithDrawRule> rules;

    public int getFinish_status() {
        return finish_status;
    }

    public String getBtn_toast() {
        return btn_toast;
    }

    public String getLocation_code() {
        return location_code;
    }

    public String getGroup_title() {
        return group_title;
    }

    public String getGroup_progress() {
        return group_progress;
    }

    public List<WithDrawRule> getRules() {
        return rules;
    }

    /**
     * One condition: its title, "n/total" progress and status (1 met).
     */
    public static class WithDrawRule {
        private String rule_title;
        private String progress;
        private int userNum;
        private int taskNum;
        private int status;

        public String getRule_title() {
            return rule_title;
        }

        public String getProgress() {
            return progress;
        }

        public int getUserNum() {
            return userNum;
        }

        public int getTaskNum() {
            return taskNum;
        }

        public int getStatus() {
            return status;
        }
    }
}

/*
 * Holds the header balances and their withdraw guide texts, plus quiz progress. Both amounts are
 * strings, so parse account_amount as a decimal (for example "1.5" means one and a half yuan) and
 * coin_amount as an integer before comparing them.
 */
package com.zalvabex.yiqu.net.response.video;

import com.zalvabex.yiqu.net.response.BaseResponse;

/**
 * Reply of /answer/account/info: the header balances and their withdraw guide texts, plus the quiz
 * progress. account_amount is a yuan string ("1.5"); coin_amount an integer string.
 */
public class VideoAccountInfoResponse extends BaseResponse {
    private String account_amount;
    private String account_tip;
    private String coin_amount;
    private String coin_tip;
    /**
     * question_no is the quiz position and right_num the number of correct answers; both are 0
     * when absent.
     */
    private int question_no;
    private int right_num;

    public String getAccount_amount() {
        return account_amount;
    }

    public String getAccount_tip() {
        return account_tip;
    }

    public String getCoin_amount() {
        return coin_amount;
    }

    public String getCoin_tip() {
        return coin_tip;
    }

    public int getQuestion_no() {
        return question_no;
    }

    public int getRight_num() {
        return right_num;
    }
}

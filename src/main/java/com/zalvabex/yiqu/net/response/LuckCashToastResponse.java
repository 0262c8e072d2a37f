/*
 * Reply with cash_amount and balance as Strings next to the status fields; the fields are
 * package-private, so same-package code can read them without the getters.
 */
package com.zalvabex.yiqu.net.response;

public class LuckCashToastResponse extends BaseResponse {
	/**
	 * Kept as text, so the value is returned exactly as set and never converted or rounded here.
	 */
	String cash_amount;
	String balance;

	public String getBalance() {
		return balance;
	}

	public String getCash_amount() {
		return cash_amount;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public void setCash_amount(String cash_amount) {
		this.cash_amount = cash_amount;
	}
}

/*
 * Result object that adds seven payload fields to BaseResponse's status fields, exposed through
 * plain getters and setters with no logic between them. Money-like values such as amount and
 * rem_amount are kept as Strings, while coin_profit, profit and pop_withdraw_chance are ints. That
 * means the String fields arrive as whatever text was set and are never parsed here.
 */
package com.zalvabex.yiqu.net.response;

public class AnswerProfitResponse extends BaseResponse {
	private String amount;
	/**
	 * Primitive ints read as 0 when never set, so a missing value cannot be told apart from a real
	 * 0 through this getter.
	 */
	private int coin_profit;
	private String location_code;
	private int pop_withdraw_chance;
	private int profit;
	private String profit_desc;
	/**
	 * Stays null if never set, unlike the int fields beside it.
	 */
	private String rem_amount;

	public String getAmount() {
		return amount;
	}

	public int getCoin_profit() {
		return coin_profit;
	}

	public String getLocation_code() {
		return location_code;
	}

	public int getPop_withdraw_chance() {
		return pop_withdraw_chance;
	}

	public int getProfit() {
		return profit;
	}

	public String getProfit_desc() {
		return profit_desc;
	}

	public String getRem_amount() {
		return rem_amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setCoin_profit(int coin_profit) {
		this.coin_profit = coin_profit;
	}

	public void setLocation_code(String location_code) {
		this.location_code = location_code;
	}

	public void setPop_withdraw_chance(int pop_withdraw_chance) {
		this.pop_withdraw_chance = pop_withdraw_chance;
	}

	public void setProfit(int profit) {
		this.profit = profit;
	}

	public void setProfit_desc(String profit_desc) {
		this.profit_desc = profit_desc;
	}

	public void setRem_amount(String rem_amount) {
		this.rem_amount = rem_amount;
	}
}

/*
 * Reply with two countdown ints and two answer counters on top of BaseResponse. It can be built
 * empty or with just the two answer values. Fields are package-private and default to 0.
 */
package com.zalvabex.yiqu.net.response;

public class LuckInfoResponse extends BaseResponse {
	int d_count_down;
	int a_count_down;
	int answer_cash;
	int answer_num;

	/**
	 * Declared explicitly because the two-argument constructor below would otherwise remove the
	 * implicit no-argument one.
	 */
	public LuckInfoResponse() {
		super();
	}

	public int getA_count_down() {
		return a_count_down;
	}

	public int getAnswer_cash() {
		return answer_cash;
	}

	public int getAnswer_num() {
		return answer_num;
	}

	public int getD_count_down() {
		return d_count_down;
	}

	public void setA_count_down(int a_count_down) {
		this.a_count_down = a_count_down;
	}

	public void setAnswer_cash(int answer_cash) {
		this.answer_cash = answer_cash;
	}

	public void setAnswer_num(int answer_num) {
		this.answer_num = answer_num;
	}

	public void setD_count_down(int d_count_down) {
		this.d_count_down = d_count_down;
	}

	/**
	 * Sets only answer_cash and answer_num; d_count_down and a_count_down stay 0, e.g. new
	 * LuckInfoResponse(5, 3) gives counts 5 and 3 with both countdowns 0.
	 */
	public LuckInfoResponse(int answer_cash, int answer_num) {
		this.answer_cash = answer_cash;
		this.answer_num = answer_num;
	}
}

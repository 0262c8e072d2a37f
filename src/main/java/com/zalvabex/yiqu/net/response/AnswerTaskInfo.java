/*
 * Smaller answer-reward object carrying only amount, two result ids and pop_style, the same field
 * names and types that AnswerResultResponse uses, plus BaseResponse's status fields.
 */
package com.zalvabex.yiqu.net.response;

public class AnswerTaskInfo extends BaseResponse {
	private String amount;//答题奖励
	/**
	 * Independent of resultid; both are null until set and nothing keeps them in step.
	 */
	private String double_resultid;
	private String pop_style;
	private String resultid;

	public String getAmount() {
		return amount;
	}

	public String getDouble_resultid() {
		return double_resultid;
	}

	public String getPop_style() {
		return pop_style;
	}

	public String getResultid() {
		return resultid;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setDouble_resultid(String double_resultid) {
		this.double_resultid = double_resultid;
	}

	public void setPop_style(String pop_style) {
		this.pop_style = pop_style;
	}

	public void setResultid(String resultid) {
		this.resultid = resultid;
	}
}

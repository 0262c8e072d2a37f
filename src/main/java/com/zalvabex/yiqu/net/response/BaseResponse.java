/*
 * Abstract base for the response classes here that extend it, holding the four shared status
 * fields: msg_code, msg_desc, ret_action and ret_code. It cannot be instantiated itself, so a
 * concrete subclass is always needed, even an empty one.
 */
package com.zalvabex.yiqu.net.response;

public abstract class BaseResponse {
	private String msg_code;
	private String msg_desc;
	private String ret_action;
	/**
	 * The only numeric status field; it reads 0 when never set, while the three String fields read
	 * null.
	 */
	private int ret_code;

	public String getMsg_code() {
		return msg_code;
	}

	public String getMsg_desc() {
		return msg_desc;
	}

	public String getRet_action() {
		return ret_action;
	}

	public int getRet_code() {
		return ret_code;
	}

	public void setMsg_code(String msg_code) {
		this.msg_code = msg_code;
	}

	public void setMsg_desc(String msg_desc) {
		this.msg_desc = msg_desc;
	}

	public void setRet_action(String ret_action) {
		this.ret_action = ret_action;
	}

	public void setRet_code(int ret_code) {
		this.ret_code = ret_code;
	}
}

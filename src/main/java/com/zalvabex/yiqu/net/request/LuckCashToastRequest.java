/*
 * Request body telling which entry point, the envelope or the withdraw button, asked for the luck
 * cash toast.
 */
package com.zalvabex.yiqu.net.request;

/**
 * type 1 comes from the cash envelope, 2 from the withdraw button.
 */
public class LuckCashToastRequest extends BaseRequest {
	private int type;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}

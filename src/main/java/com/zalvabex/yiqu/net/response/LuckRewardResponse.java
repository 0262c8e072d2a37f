/*
 * Holds the result of a luck draw or red packet. The caller branches on type to choose between a
 * result dialog, a cash display and a coin display.
 */
package com.zalvabex.yiqu.net.response;

/**
 * Result of a luck draw or red packet: type 1 shows luck_desc in a result dialog, 2 is cash and 3
 * coins, with luck_desc as the amount text.
 */
public class LuckRewardResponse extends BaseResponse {
	private int type;
	/**
	 * The text to show; for types 2 and 3 it is already the amount text, so it is displayed
	 * without formatting.
	 */
	private String luck_desc;

	public int getType() {
		return type;
	}

	public String getLuck_desc() {
		return luck_desc;
	}

	public void setType(int type) {
		this.type = type;
	}

}

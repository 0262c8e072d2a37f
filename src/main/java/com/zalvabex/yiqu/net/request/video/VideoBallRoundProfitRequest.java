/*
 * Request that carries one integer, cur_lap, in addition to BaseRequest's fields.
 */
package com.zalvabex.yiqu.net.request.video;

import com.zalvabex.yiqu.net.request.BaseRequest;

public class VideoBallRoundProfitRequest extends BaseRequest {
	private int cur_lap;

	public int getCur_lap() {
		return cur_lap;
	}

	public void setCur_lap(int cur_lap) {
		this.cur_lap = cur_lap;
	}
}

/*
 * Reply carrying the single int h_app on top of BaseResponse's status fields; it reads 0 when
 * never set.
 */
package com.zalvabex.yiqu.net.response;

public class InfoResponse extends BaseResponse {
	private int h_app; //限制后台请求开关 1开 0关

	public int getH_app() {
		return h_app;
	}

	public void setH_app(int h_app) {
		this.h_app = h_app;
	}
}

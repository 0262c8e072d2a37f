/*
 * Request with the same two String fields as VideoBallFinalProfitRequest, adv_requestid and data,
 * as a separate BaseRequest subclass.
 */
package com.zalvabex.yiqu.net.request.video;

import com.zalvabex.yiqu.net.request.BaseRequest;

public class VideoBoxProfitRequest extends BaseRequest {
	/**
	 * Null until set; no defaulting or validation happens in this class.
	 */
	private String adv_requestid;
	private String data;

	public String getAdv_requestid() {
		return adv_requestid;
	}

	public String getData() {
		return data;
	}

	public void setAdv_requestid(String adv_requestid) {
		this.adv_requestid = adv_requestid;
	}

	public void setData(String data) {
		this.data = data;
	}
}

/*
 * Request body for claiming a result's reward, holding the encrypted result and ad string plus the
 * rewarded-video request id.
 */
package com.zalvabex.yiqu.net.request;

/**
 * Claims the reward of a result: data is the encrypted "resultid,adPosId,ecpm" ("resultid,,"
 * without an ad), adv_requestid the id of the rewarded video request ("" without an ad).
 */
public class AnswerProfitRequest extends BaseRequest {
	private String data;
	/**
	 * Must match the request id inside the model that onAdRewarded delivered, or be empty when no
	 * ad was watched.
	 */
	private String adv_requestid;

	public String getData() {
		return data;
	}

	public String getAdv_requestid() {
		return adv_requestid;
	}

	public void setData(String data) {
		this.data = data;
	}

	public void setAdv_requestid(String adv_requestid) {
		this.adv_requestid = adv_requestid;
	}
}

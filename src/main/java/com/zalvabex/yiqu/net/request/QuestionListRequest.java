/*
 * Request body for one 1-based page of two-option questions.
 */
package com.zalvabex.yiqu.net.request;

/**
 * One page of two-option questions; page is 1-based.
 */
public class QuestionListRequest extends BaseRequest {
	private int page;

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}
}

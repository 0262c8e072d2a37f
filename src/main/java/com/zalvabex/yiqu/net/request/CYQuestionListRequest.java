/*
 * Request body for one page of idiom grid questions, with a 1-based page number and a page size.
 */
package com.zalvabex.yiqu.net.request;

/**
 * One page of idiom grid questions: page is 1-based, pagesize the number of questions.
 */
public class CYQuestionListRequest extends BaseRequest {
	private int page;
	private int pagesize;

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public void setPagesize(int pagesize) {
		this.pagesize = pagesize;
	}
}

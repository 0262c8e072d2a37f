/*
 * Wraps a list of CYQuestionInfo records together with the BaseResponse status fields.
 */
package com.zalvabex.yiqu.net.response;

import java.util.List;

public class CYQuestionListResponse extends BaseResponse {
	/**
	 * Null when never set, not an empty list, so callers should guard before iterating.
	 */
	private List<CYQuestionInfo> questions;

	public List<CYQuestionInfo> getQuestions() {
		return questions;
	}

	public void setQuestions(List<CYQuestionInfo> questions) {
		this.questions = questions;
	}
}

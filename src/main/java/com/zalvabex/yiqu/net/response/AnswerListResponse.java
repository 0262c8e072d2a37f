/*
 * Holds one page of two-option questions from /answer/list. Check the list for null before using
 * it, because it is null when the reply has no questions.
 */
package com.zalvabex.yiqu.net.response;

import java.util.List;

/**
 * One page of two-option questions from /answer/list; questions stays null when unset.
 */
public class AnswerListResponse extends BaseResponse {
	private List<QuestionInfo> questions;

	public List<QuestionInfo> getQuestions() {
		return questions;
	}

	public void setQuestions(List<QuestionInfo> questions) {
		this.questions = questions;
	}
}

/*
 * One question record with its answer text, a wrong-answer text, a description, a grid count, a
 * type code and a play URL. It also holds two lists of CYQuestionItemInfo, chars and items. It
 * does not extend BaseResponse; CYQuestionListResponse carries a list of these. The accessors hand
 * the lists out and take them in by reference, so changes to a returned list are seen through this
 * object.
 */
package com.zalvabex.yiqu.net.response;

import java.util.List;

public class CYQuestionInfo {

	private String answer;
	/**
	 * chars and items share the element type CYQuestionItemInfo but are stored as two independent
	 * lists.
	 */
	private List<CYQuestionItemInfo> chars;
	private String desc;
	private String error_answer;
	/**
	 * Stored as a bare int with no check against the sizes of chars or items.
	 */
	private int grids;
	private List<CYQuestionItemInfo> items;
	private String play_url;
	private String question_id;
	/**
	 * Defaults to 0 when unset, the same as grids.
	 */
	private int type;

	public String getAnswer() {
		return answer;
	}

	public List<CYQuestionItemInfo> getChars() {
		return chars;
	}

	public String getDesc() {
		return desc;
	}

	public String getError_answer() {
		return error_answer;
	}

	public int getGrids() {
		return grids;
	}

	public List<CYQuestionItemInfo> getItems() {
		return items;
	}

	public String getPlay_url() {
		return play_url;
	}

	public String getQuestion_id() {
		return question_id;
	}

	public int getType() {
		return type;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public void setChars(List<CYQuestionItemInfo> chars) {
		this.chars = chars;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setError_answer(String error_answer) {
		this.error_answer = error_answer;
	}

	public void setGrids(int grids) {
		this.grids = grids;
	}

	public void setItems(List<CYQuestionItemInfo> items) {
		this.items = items;
	}

	public void setPlay_url(String play_url) {
		this.play_url = play_url;
	}

	public void setQuestion_id(String question_id) {
		this.question_id = question_id;
	}

	public void setType(int type) {
		this.type = type;
	}
}

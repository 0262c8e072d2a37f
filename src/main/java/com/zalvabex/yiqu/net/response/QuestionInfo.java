/*
 * Holds one two-option question. Its type decides how desc and play_url are used: text with a
 * clip, a picture whose URL is in desc, or a clip with no text.
 */
package com.zalvabex.yiqu.net.response;

/**
 * A two-option question. type 1 is text plus a clip, 2 a picture (desc is its URL), 4 a clip only;
 * play_url is the clip.
 */
public class QuestionInfo {
	private String question_id;
	private int type;
	private String desc;
	/**
	 * answer is the correct option and error_answer the wrong one; the page shows both.
	 */
	private String answer;
	private String error_answer;
	/**
	 * This clip is used for types 1 and 4; for type 2 the media is the picture in desc instead.
	 */
	private String play_url;

	public String getQuestion_id() {
		return question_id;
	}

	public int getType() {
		return type;
	}

	public String getDesc() {
		return desc;
	}

	public String getAnswer() {
		return answer;
	}

	public String getError_answer() {
		return error_answer;
	}

	public String getPlay_url() {
		return play_url;
	}

	public void setQuestion_id(String question_id) {
		this.question_id = question_id;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public void setError_answer(String error_answer) {
		this.error_answer = error_answer;
	}

	public void setPlay_url(String play_url) {
		this.play_url = play_url;
	}
}

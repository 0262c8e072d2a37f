/*
 * Request body for submitting one answered question, with the user's correct-answer streak taken
 * before this answer.
 */
package com.zalvabex.yiqu.net.request;

/**
 * Submits one answered question. serial_right is the streak before this answer.
 */
public class AnswerResultRequest extends BaseRequest {
	private String question_id;
	private String answer;
	/**
	 * This field has no getter, so its value is sent only through the serialised body; callers
	 * pass the streak as it stood before this answer, not after it.
	 */
	private int serial_right;

	public String getQuestion_id() {
		return question_id;
	}

	public String getAnswer() {
		return answer;
	}

	public void setQuestion_id(String question_id) {
		this.question_id = question_id;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public void setSerial_right(int serial_right) {
		this.serial_right = serial_right;
	}
}

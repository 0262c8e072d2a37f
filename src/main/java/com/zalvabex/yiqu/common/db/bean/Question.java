/*
 * Holds one quiz question as seven strings: id, description, content type, play URL, answer id,
 * answer text and error answer. QuestionDao fills it from cursor columns in exactly this order
 * through the seven-argument constructor or the setters, and writes it back through the getters.
 * questionId is the primary key. Unlike the record beans, these getters return fields unchanged,
 * so any of them may return null.
 */
package com.zalvabex.yiqu.common.db.bean;

public class Question {

    private String questionId;

    private String desc;

    private String contentType;

    private String playUrl;

    private String answerId;

    private String answer;

    private String errorAnswer;

    /**
     * Parameter order is the Properties index order 0 to 6 in QuestionDao; swapping two arguments
     * compiles but stores values in the wrong columns.
     */
    public Question(String questionId, String desc, String contentType, String playUrl,
            String answerId, String answer, String errorAnswer) {
        this.questionId = questionId;
        this.desc = desc;
        this.contentType = contentType;
        this.playUrl = playUrl;
        this.answerId = answerId;
        this.answer = answer;
        this.errorAnswer = errorAnswer;
    }

    public Question() {
    }

    public String getAnswer() {
        return this.answer;
    }

    public String getAnswerId() {
        return this.answerId;
    }

    public String getContentType() {
        return this.contentType;
    }

    public String getDesc() {
        return this.desc;
    }

    public String getErrorAnswer() {
        return this.errorAnswer;
    }

    public String getPlayUrl() {
        return this.playUrl;
    }

    /**
     * A null result makes QuestionDao.hasKey report that the entity has no key.
     */
    public String getQuestionId() {
        return this.questionId;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setAnswerId(String answerId) {
        this.answerId = answerId;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setErrorAnswer(String errorAnswer) {
        this.errorAnswer = errorAnswer;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

}

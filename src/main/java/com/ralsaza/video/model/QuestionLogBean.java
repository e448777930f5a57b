/*
 * Holds one log row's id, question name and category name as read-only Strings, with getters only.
 */
package com.ralsaza.video.model;

/**
 * One row of the user's question log.
 */
public class QuestionLogBean {
    private String id;
    private String question_name;
    private String cate_name;

    public String getId() {
        return id;
    }

    public String getQuestion_name() {
        return question_name;
    }

    public String getCate_name() {
        return cate_name;
    }
}

package com.ralsaza.video.model;

import java.util.List;

/**
 * A generated exam paper with its questions, shown before it is published.
 */
public class ExaminePreBean {
    private String id;
    private String title;
    private String description;
    private List<QuestionBean> question;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public List<QuestionBean> getQuestion() {
        return question;
    }
}

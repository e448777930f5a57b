/*
 * Write-only holder for a new exam: setters fill it and the serializer reads the fields, since
 * there are no getters. The four int fields start at 0, so any score or count left unset holds 0
 * when the object is sent.
 */
package com.ralsaza.video.model;

/**
 * A new exam paper, sent as JSON in the "exam" field. cate_ids is a comma separated id list.
 */
public class PublishExamineBean {
    private String name;
    private String description;
    private String cate_ids;
    private int total_score;
    private int score;
    private int pass_score;
    private int question_number;

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCate_ids(String cate_ids) {
        this.cate_ids = cate_ids;
    }

    public void setTotal_score(int total_score) {
        this.total_score = total_score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setPass_score(int pass_score) {
        this.pass_score = pass_score;
    }

    public void setQuestion_number(int question_number) {
        this.question_number = question_number;
    }
}

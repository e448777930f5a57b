package com.ralsaza.video.model;

/**
 * One answered question of an exam, sent in the JSON list of exam_question_content.
 * right is the correct option, select the chosen one, status "1" correct and "2" wrong.
 */
public class ExamineAnswerBean {
    private String id;
    private String cate_id;
    private String right;
    private String select;
    private String status;

    public void setId(String id) {
        this.id = id;
    }

    public void setCate_id(String cate_id) {
        this.cate_id = cate_id;
    }

    public void setRight(String right) {
        this.right = right;
    }

    public void setSelect(String select) {
        this.select = select;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}

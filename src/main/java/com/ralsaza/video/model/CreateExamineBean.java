/*
 * Mutable holder for a single exam_id string, read and written through its accessors.
 */
package com.ralsaza.video.model;

public class CreateExamineBean {

    private String exam_id;

    public String getExam_id() {
        return exam_id;
    }

    public void setExam_id(String exam_id) {
        this.exam_id = exam_id;
    }
}

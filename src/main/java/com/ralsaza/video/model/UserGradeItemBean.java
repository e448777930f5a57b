/*
 * Mutable holder for one person's grade line in an exam: the exam and user ids, truename,
 * thumbnail URL, department, an int rank and a score. ExamineResultDetailBean keeps a list of
 * these as its rank field.
 */
package com.ralsaza.video.model;

public class UserGradeItemBean {
    private String exam_id;
    private String user_id;
    private String truename;
    private String thumb_url;
    private String department_name;
    /**
     * rankNumber is an int that is 0 until set, so an unset rank looks the same as a rank
     * explicitly set to 0.
     */
    private int rankNumber;
    /**
     * The score is kept as a string, unlike the int scores in ExamineResultDetailBean, so
     * comparing scores numerically needs parsing.
     */
    private String exam_question_score;

    public String getExam_question_score() {
        return exam_question_score;
    }

    public void setExam_question_score(String exam_question_score) {
        this.exam_question_score = exam_question_score;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getExam_id() {
        return exam_id;
    }

    public void setExam_id(String exam_id) {
        this.exam_id = exam_id;
    }

    public String getTruename() {
        return truename;
    }

    public void setTruename(String truename) {
        this.truename = truename;
    }

    public String getThumb_url() {
        return thumb_url;
    }

    public void setThumb_url(String thumb_url) {
        this.thumb_url = thumb_url;
    }

    public String getDepartment_name() {
        return department_name;
    }

    public void setDepartment_name(String department_name) {
        this.department_name = department_name;
    }

    public int getRankNumber() {
        return rankNumber;
    }

    public void setRankNumber(int rankNumber) {
        this.rankNumber = rankNumber;
    }
}

/*
 * Mutable holder for one exam's result summary: its id and title, average and total scores as
 * ints, the pass value and the pass and fail counts as strings, and three lists. The rank list
 * reuses UserGradeItemBean, while the category and per-question percentages use the two nested
 * static classes. Each accessor reads or replaces a field directly, so every list field stays null
 * until it is set.
 */
package com.ralsaza.video.model;

import java.util.List;

public class ExamineResultDetailBean {

    private String exam_id;
    private String title;
    /**
     * The two scores are ints, while pass, pass_number and fail_number below are strings, so any
     * arithmetic on those three needs parsing first.
     */
    private int avg_score;
    private int total_score;
    private String pass;
    private String pass_number;
    private String fail_number;
    /**
     * Holds UserGradeItemBean entries in whatever order the setter received them, since nothing in
     * this class sorts or ranks them.
     */
    private List<UserGradeItemBean> rank;
    private List<CatePercentBean> cate_percent;
    private List<PercentQuestionBean> percent_question;

    public String getExam_id() {
        return exam_id;
    }

    public void setExam_id(String exam_id) {
        this.exam_id = exam_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getAvg_score() {
        return avg_score;
    }

    public void setAvg_score(int avg_score) {
        this.avg_score = avg_score;
    }

    public int getTotal_score() {
        return total_score;
    }

    public void setTotal_score(int total_score) {
        this.total_score = total_score;
    }

    public String getPass() {
        return pass;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    public String getPass_number() {
        return pass_number;
    }

    public void setPass_number(String pass_number) {
        this.pass_number = pass_number;
    }

    public String getFail_number() {
        return fail_number;
    }

    public void setFail_number(String fail_number) {
        this.fail_number = fail_number;
    }

    public List<UserGradeItemBean> getRank() {
        return rank;
    }

    /**
     * The caller's list is stored by reference, so later changes the caller makes to that list
     * show through getRank.
     */
    public void setRank(List<UserGradeItemBean> rank) {
        this.rank = rank;
    }

    public List<CatePercentBean> getCate_percent() {
        return cate_percent;
    }

    public void setCate_percent(List<CatePercentBean> cate_percent) {
        this.cate_percent = cate_percent;
    }

    public List<PercentQuestionBean> getPercent_question() {
        return percent_question;
    }

    public void setPercent_question(List<PercentQuestionBean> percent_question) {
        this.percent_question = percent_question;
    }

    /**
     * Per-category entry: num and cate_id are strings, percent is an int, and nothing here fills
     * cateName from cate_id, so each field must be set on its own.
     */
    public static class CatePercentBean {

        private String num;
        private String cate_id;
        private int percent;
        private String cateName;


        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getCate_id() {
            return cate_id;
        }

        public void setCate_id(String cate_id) {
            this.cate_id = cate_id;
        }

        public int getPercent() {
            return percent;
        }

        public void setPercent(int percent) {
            this.percent = percent;
        }

        public String getCateName() {
            return cateName;
        }

        public void setCateName(String cateName) {
            this.cateName = cateName;
        }
    }

    /**
     * Per-question entry pairing a title with an int percent, with no range check, so any int
     * value is accepted.
     */
    public static class PercentQuestionBean {

        private int percent;
        private String title;

        public int getPercent() {
            return percent;
        }

        public void setPercent(int percent) {
            this.percent = percent;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}

/*
 * Holds one question from the user's log as read-only fields with getters only; the chosen answer
 * sits beside the solution and the answer list, so both can be read together for the same
 * question.
 */
package com.ralsaza.video.model;

import java.util.List;

/**
 * One question of the user's question log, with the answer that was chosen.
 */
public class QuestionDetailBean {
    private String type;
    private String title;
    private List<String> answer;
    private String choose_answer;
    private String solution;
    private String cate_id;

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public List<String> getAnswer() {
        return answer;
    }

    public String getChoose_answer() {
        return choose_answer;
    }

    public String getSolution() {
        return solution;
    }

    public String getCate_id() {
        return cate_id;
    }
}

package com.ralsaza.video.model;

import java.util.List;

/**
 * One quiz or exam question. type "1" has text answers, "2" picture answers; solution is
 * the 1-based number of the right answer.
 * selectId, correct, selected and correctAnswer are the user's answer state, kept on the client only.
 */
public class QuestionBean {
    private String id;
    private String type;
    private String title;
    private List<String> answer;
    private String cate_id;
    private String solution;
    private String explanation;
    private int score;
    private transient String selectId;
    private transient boolean correct;
    private transient boolean selected;
    private transient String correctAnswer;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public List<String> getAnswer() {
        return answer;
    }

    public String getCate_id() {
        return cate_id;
    }

    public String getSolution() {
        return solution;
    }

    public String getExplanation() {
        return explanation;
    }

    public int getScore() {
        return score;
    }

    public String getSelectId() {
        return selectId;
    }

    public void setSelectId(String selectId) {
        this.selectId = selectId;
    }

    public boolean isCorrect() {
        return correct;
    }

    public void setCorrect(boolean correct) {
        this.correct = correct;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getCorrectAnswer() {
        return correctAnswer;
    }

    public void setCorrectAnswer(String correctAnswer) {
        this.correctAnswer = correctAnswer;
    }
}

package com.ralsaza.video.ui.examine;

import com.ralsaza.video.model.QuestionBean;

import java.util.List;

/**
 * One exam with its questions, as the exam detail answer sends it. times is the time
 * allowed, in seconds.
 */
public class ExamineBean {
    private ExamBean exam;
    private QuestionInfoBean question;

    public ExamBean getExam() {
        return exam;
    }

    public QuestionInfoBean getQuestion() {
        return question;
    }

    /**
     * The exam itself.
     */
    public static class ExamBean {
        private String id;
        private String name;
        private int times;
        private String total_score;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getTimes() {
            return times;
        }

        public String getTotal_score() {
            return total_score;
        }
    }

    /**
     * The questions of the exam.
     */
    public static class QuestionInfoBean {
        private List<QuestionBean> examQuestions;

        public List<QuestionBean> getExamQuestions() {
            return examQuestions;
        }
    }
}

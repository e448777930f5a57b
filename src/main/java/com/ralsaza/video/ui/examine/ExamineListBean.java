package com.ralsaza.video.ui.examine;

/**
 * One exam in the user's exam list. on_line is 1 running, 2 not started, 3 ended.
 * begin_time and end_time are in seconds and time is the seconds left, all whole numbers held as Strings.
 */
public class ExamineListBean {
    private String id;
    private String name;
    private int on_line;
    private String begin_time;
    private String end_time;
    private String time;
    private String total_score;
    private String exam_question_score;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getOn_line() {
        return on_line;
    }

    public String getBegin_time() {
        return begin_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getTime() {
        return time;
    }

    public String getTotal_score() {
        return total_score;
    }

    public String getExam_question_score() {
        return exam_question_score;
    }
}

package com.ralsaza.video.model;

/**
 * One training in the user's list, with how many of its videos are done.
 */
public class TrainItemBean {
    private String id;
    private String name;
    private String percent;
    private int on_line;
    private int total;
    private int complete;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPercent() {
        return percent;
    }

    public int getOn_line() {
        return on_line;
    }

    public int getTotal() {
        return total;
    }

    public int getComplete() {
        return complete;
    }
}

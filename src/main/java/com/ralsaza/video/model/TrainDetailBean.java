package com.ralsaza.video.model;

import java.util.List;

/**
 * One training of the user: times in seconds, on_line 1 running, 2 not started,
 * 3 ended, 4 done, and the user's progress per video.
 */
public class TrainDetailBean {
    private String name;
    private int on_line;
    private String begin_time;
    private String end_time;
    private List<String> description;
    private List<TrainLogBean> trainLog;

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

    public List<String> getDescription() {
        return description;
    }

    public List<TrainLogBean> getTrainLog() {
        return trainLog;
    }

    /**
     * Progress on one video; status "1" means watched to the end.
     */
    public static class TrainLogBean {
        private String video_title;
        private String percent;
        private String status;

        public String getVideo_title() {
            return video_title;
        }

        public String getPercent() {
            return percent;
        }

        public String getStatus() {
            return status;
        }
    }
}

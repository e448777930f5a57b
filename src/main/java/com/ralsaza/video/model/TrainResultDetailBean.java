package com.ralsaza.video.model;

import java.util.List;

/**
 * The results of one training: its info, how many finished, the ranking and the rate per
 * category. finishPercent and rate are fractions held as Strings.
 */
public class TrainResultDetailBean {
    private TrainInfoBean trainInfo;
    private CompleteStatusBean completeStatus;
    private List<UserRankBean> finishUser;
    private List<TrainTotalBean> trainTotal;

    public TrainInfoBean getTrainInfo() {
        return trainInfo;
    }

    public CompleteStatusBean getCompleteStatus() {
        return completeStatus;
    }

    public List<UserRankBean> getFinishUser() {
        return finishUser;
    }

    public List<TrainTotalBean> getTrainTotal() {
        return trainTotal;
    }

    /**
     * The training itself.
     */
    public static class TrainInfoBean {
        private String id;
        private String title;
        private String begin;
        private String end;
        private String cateName;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getBegin() {
            return begin;
        }

        public String getEnd() {
            return end;
        }

        public String getCateName() {
            return cateName;
        }
    }

    /**
     * How many users finished and how many did not.
     */
    public static class CompleteStatusBean {
        private String finishPercent;
        private int finishUserNum;
        private int unfinishedUserNum;

        public String getFinishPercent() {
            return finishPercent;
        }

        public int getFinishUserNum() {
            return finishUserNum;
        }

        public int getUnfinishedUserNum() {
            return unfinishedUserNum;
        }
    }

    /**
     * The completion rate of one category.
     */
    public static class TrainTotalBean {
        private String name;
        private String rate;

        public String getName() {
            return name;
        }

        public String getRate() {
            return rate;
        }
    }
}

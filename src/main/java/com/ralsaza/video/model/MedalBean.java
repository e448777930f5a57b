package com.ralsaza.video.model;

import java.util.List;

/**
 * The user's medals, grouped by what earned them.
 */
public class MedalBean {
    private DatalistBean datalist;

    public DatalistBean getDatalist() {
        return datalist;
    }

    /**
     * num is the count shown; time and question are the two medal groups.
     */
    public static class DatalistBean {
        private String num;
        private List<MedalItemBean> time;
        private List<MedalItemBean> question;

        public String getNum() {
            return num;
        }

        public List<MedalItemBean> getTime() {
            return time;
        }

        public List<MedalItemBean> getQuestion() {
            return question;
        }

        /**
         * One medal.
         */
        public static class MedalItemBean {
            private String title;
            private String thumb;
            private String description;

            public String getTitle() {
                return title;
            }

            public String getThumb() {
                return thumb;
            }

            public String getDescription() {
                return description;
            }
        }
    }
}

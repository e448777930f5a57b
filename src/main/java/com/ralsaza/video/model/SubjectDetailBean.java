/*
 * Pairs a subject's header (ThemeInfoBean) with its list of videos (VideoInfoBean); the outer and
 * both nested types have getters only, so they are read as given.
 */
package com.ralsaza.video.model;

import java.util.List;

/**
 * One subject: its header and its videos.
 */
public class SubjectDetailBean {
    private ThemeInfoBean themeInfo;
    /**
     * Stays null unless filled from data, since the class has no initializer or setter; readers
     * check it before iterating.
     */
    private List<VideoInfoBean> videoInfo;

    public ThemeInfoBean getThemeInfo() {
        return themeInfo;
    }

    public List<VideoInfoBean> getVideoInfo() {
        return videoInfo;
    }

    /**
     * The subject header.
     */
    public static class ThemeInfoBean {
        private String name;
        private String desc;
        private String thumb;

        public String getName() {
            return name;
        }

        public String getDesc() {
            return desc;
        }

        public String getThumb() {
            return thumb;
        }
    }

    /**
     * One video of the subject.
     */
    public static class VideoInfoBean {
        private String id;
        private String title;
        private String thumb;
        /**
         * The category's name as text, not its id.
         */
        private String cateName;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getThumb() {
            return thumb;
        }

        public String getCateName() {
            return cateName;
        }
    }
}

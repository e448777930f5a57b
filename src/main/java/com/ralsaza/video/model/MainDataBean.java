/*
 * Maps the home page answer into four parts, each read through its own getter: two lists, the
 * recommended section with its own two lists, and one weekly item. Any part the answer leaves out
 * stays null, so screens must check each part before using it. newest is the only part that can be
 * replaced after parsing, through setNewest.
 */
package com.ralsaza.video.model;

import java.util.List;

/**
 * The home page: banners, the newest videos, the recommended videos and the weekly safety item.
 */
public class MainDataBean {
    private List<BannerBean> banner;
    private List<NewestBean> newest;
    private RecommendBean recommend;
    private WeeklySafeBean weeklySafe;

    public List<BannerBean> getBanner() {
        return banner;
    }

    public List<NewestBean> getNewest() {
        return newest;
    }

    /**
     * Replaces the list reference itself. Anything still holding the old list keeps it, so an
     * adapter showing that list must be handed the new one.
     */
    public void setNewest(List<NewestBean> newest) {
        this.newest = newest;
    }

    public RecommendBean getRecommend() {
        return recommend;
    }

    public WeeklySafeBean getWeeklySafe() {
        return weeklySafe;
    }

    /**
     * One banner picture and the video it opens.
     */
    public static class BannerBean {
        private String id;
        private String thumb;

        public String getId() {
            return id;
        }

        public String getThumb() {
            return thumb;
        }
    }

    /**
     * One of the newest videos.
     */
    public static class NewestBean {
        /**
         * NewestBean, RecommendListBean and NewVideoBean carry the same four fields but are
         * separate types, so one list cannot be passed where another is expected without copying.
         */
        private String id;
        private String title;
        private String introduction;
        private String thumb;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getIntroduction() {
            return introduction;
        }

        public String getThumb() {
            return thumb;
        }
    }

    /**
     * The recommended section: the header entries and the list below them.
     */
    public static class RecommendBean {
        /**
         * Either list stays null when the answer leaves it out, even when recommend itself is
         * present.
         */
        private List<RecommendIndexBean> index;
        private List<RecommendListBean> list;

        public List<RecommendIndexBean> getIndex() {
            return index;
        }

        public List<RecommendListBean> getList() {
            return list;
        }

        /**
         * One header entry; only the first is shown.
         */
        public static class RecommendIndexBean {
            private String id;
            private String thumb;

            public String getId() {
                return id;
            }

            public String getThumb() {
                return thumb;
            }
        }

        /**
         * One recommended video.
         */
        public static class RecommendListBean {
            private String id;
            private String title;
            private String introduction;
            private String thumb;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getIntroduction() {
                return introduction;
            }

            public String getThumb() {
                return thumb;
            }
        }
    }

    /**
     * This week's safety item.
     */
    public static class WeeklySafeBean {
        private String id;
        private String title;
        private String introduction;
        /**
         * The weekly item names its picture header_url rather than thumb, so code that reads thumb
         * from the other video types cannot be reused here unchanged.
         */
        private String header_url;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getIntroduction() {
            return introduction;
        }

        public String getHeader_url() {
            return header_url;
        }
    }
}

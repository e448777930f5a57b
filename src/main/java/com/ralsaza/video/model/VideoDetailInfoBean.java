package com.ralsaza.video.model;

import java.util.List;

/**
 * The video that is played with the videos before (up) and after (down) it.
 */
public class VideoDetailInfoBean {
    private List<VideoInfoBean> up;
    private VideoInfoBean videoInfo;
    private List<VideoInfoBean> down;

    public List<VideoInfoBean> getUp() {
        return up;
    }

    public VideoInfoBean getVideoInfo() {
        return videoInfo;
    }

    public List<VideoInfoBean> getDown() {
        return down;
    }

    /**
     * One video. duration is in seconds, video_type "2" can turn to landscape,
     * "1" in collection_status means collected and cateInfo is the category name.
     */
    public static class VideoInfoBean {
        private String id;
        private String title;
        private String introduction;
        private String thumb;
        private String video_url;
        private String cate_id;
        private String cateInfo;
        private String duration;
        private String collection_status;
        private String video_type;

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

        public String getVideo_url() {
            return video_url;
        }

        public String getCate_id() {
            return cate_id;
        }

        public String getCateInfo() {
            return cateInfo;
        }

        public String getDuration() {
            return duration;
        }

        public String getCollection_status() {
            return collection_status;
        }

        public String getVideo_type() {
            return video_type;
        }
    }
}

package com.ralsaza.video.model;

import java.util.List;

/**
 * One video category shown as an album: its header info and its videos.
 */
public class AlbumInfoBean {
    private CateInfoBean cateInfo;
    private List<VideoListBean> videoList;

    public CateInfoBean getCateInfo() {
        return cateInfo;
    }

    public List<VideoListBean> getVideoList() {
        return videoList;
    }

    /**
     * Album header. The server spells the description key "discription".
     */
    public static class CateInfoBean {
        private String cate_name;
        private String discription;
        private String icon_url;
        private String tag;

        public String getCate_name() {
            return cate_name;
        }

        public String getDiscription() {
            return discription;
        }

        public String getIcon_url() {
            return icon_url;
        }

        public String getTag() {
            return tag;
        }
    }

    /**
     * One video of the album.
     */
    public static class VideoListBean {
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

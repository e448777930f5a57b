/*
 * Holds a video's comment list as parsed from the server: a count kept as text, and for each
 * comment its author, avatar, text, time, like status and one reply.
 */
package com.ralsaza.video.dialog;

import java.util.List;

/**
 * The comments of a video and how many there are.
 */
public class CommentBean {
    /**
     * Kept as text, so callers must parse it before doing arithmetic.
     */
    private String count;
    private List<DataBean> data;

    public String getCount() {
        return count;
    }

    /**
     * Returns whatever the parser set; no empty-list default is supplied here, so it can be null.
     */
    public List<DataBean> getData() {
        return data;
    }

    /**
     * One comment. created_at is in seconds; status 1 means the user liked it.
     */
    public static class DataBean {
        private String id;
        private String nickname;
        private String thumb;
        private String content;
        private String created_at;
        private int status;
        /**
         * Holds one reply object, not a list.
         */
        private ChildDataBean childData;

        public String getId() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getThumb() {
            return thumb;
        }

        public String getContent() {
            return content;
        }

        public String getCreated_at() {
            return created_at;
        }

        public int getStatus() {
            return status;
        }

        public ChildDataBean getChildData() {
            return childData;
        }

        /**
         * The reply shown under the comment.
         */
        public static class ChildDataBean {
            private String nickname;
            private String content;

            public String getNickname() {
                return nickname;
            }

            public String getContent() {
                return content;
            }
        }
    }
}

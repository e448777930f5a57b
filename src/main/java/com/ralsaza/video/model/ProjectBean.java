/*
 * One top category and its child categories, as the training editor offers them, with picker flags
 * on both levels. Only ChildCateBean is Serializable, so a single child can travel in a Bundle
 * while ProjectBean itself cannot. Both flags are transient, so they start false, and a child sent
 * through Java serialization comes back unchecked.
 */
package com.ralsaza.video.model;

import java.io.Serializable;
import java.util.List;

public class ProjectBean {

    private String id;
    private String cate_name;
    /**
     * Null when the answer has no childCate array.
     */
    private List<ChildCateBean> childCate;
    /**
     * Kept apart from the children's ischeck flags. Setting it does not change them, so the caller
     * must update each child to match.
     */
    private transient boolean selectAll;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCate_name() {
        return cate_name;
    }

    public void setCate_name(String cate_name) {
        this.cate_name = cate_name;
    }

    public List<ChildCateBean> getChildCate() {
        return childCate;
    }

    public void setChildCate(List<ChildCateBean> childCate) {
        this.childCate = childCate;
    }

    public boolean isSelectAll() {
        return selectAll;
    }

    public void setSelectAll(boolean selectAll) {
        this.selectAll = selectAll;
    }

    public static class ChildCateBean implements Serializable {

        private String id;
        private String cate_name;
        private String icon_url;
        private String tag_name;
        private transient boolean ischeck;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCate_name() {
            return cate_name;
        }

        public void setCate_name(String cate_name) {
            this.cate_name = cate_name;
        }

        public String getIcon_url() {
            return icon_url;
        }

        public void setIcon_url(String icon_url) {
            this.icon_url = icon_url;
        }

        public String getTag_name() {
            return tag_name;
        }

        public void setTag_name(String tag_name) {
            this.tag_name = tag_name;
        }

        public boolean isIscheck() {
            return ischeck;
        }

        public void setIscheck(boolean ischeck) {
            this.ischeck = ischeck;
        }
    }
}

/*
 * Callback that receives the child category bean a tag tap refers to.
 */
package com.ralsaza.video.adapter;

import com.ralsaza.video.model.ProjectBean;

public interface TagItemClick {
    void onItemClick(ProjectBean.ChildCateBean mItemSon);
}

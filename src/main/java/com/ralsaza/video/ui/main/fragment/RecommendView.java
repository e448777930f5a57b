/*
 * Callback through which RecommendPre hands loaded recommendation data to its screen.
 */
package com.ralsaza.video.ui.main.fragment;

import com.ralsaza.video.base.BaseUiInterface;
import com.ralsaza.video.model.MainDataBean;

public interface RecommendView extends BaseUiInterface {
    void getRecommedData(MainDataBean o);
}

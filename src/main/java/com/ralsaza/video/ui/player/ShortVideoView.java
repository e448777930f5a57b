/*
 * Callbacks through which the presenter delivers a loaded video list or a video's question to its
 * screen.
 */
package com.ralsaza.video.ui.player;

import com.ralsaza.video.base.BaseUiInterface;
import com.ralsaza.video.model.QuestionBean;
import com.ralsaza.video.model.VideoDetailInfoBean;

public interface ShortVideoView  extends BaseUiInterface {

    void getVideoInfoListOk(VideoDetailInfoBean data);

    void getQuestionBeanOk(QuestionBean questionDetailInfo);
}

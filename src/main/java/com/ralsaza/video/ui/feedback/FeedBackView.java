/*
 * Callbacks FeedBackPre makes on the main thread: types loaded, and feedback submitted.
 */
package com.ralsaza.video.ui.feedback;

import com.ralsaza.video.base.BaseUiInterface;

import java.util.List;

public interface FeedBackView extends BaseUiInterface {
    void getAskTypeOk(List<AskTypeBean> data);

    void feedBackOk();
}

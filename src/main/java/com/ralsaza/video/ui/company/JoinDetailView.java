package com.ralsaza.video.ui.company;

import com.ralsaza.video.base.BaseUiInterface;

public interface JoinDetailView extends BaseUiInterface {
    /**
     * Called after a successful join; applyJoinFial is called only when the request errors.
     */
    void applyJoinOk();
    void applyJoinFial();
}

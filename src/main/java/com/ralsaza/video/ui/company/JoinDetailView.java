package com.ralsaza.video.ui.company;

import com.ralsaza.video.base.BaseUiInterface;

public interface JoinDetailView extends BaseUiInterface {
    /**
     * Called after a successful join; applyJoinFial when the server refuses it or the request errors.
     */
    void applyJoinOk();
    void applyJoinFial();
}

/*
 * Callbacks MePre uses to hand user info, the company check code with its pending intent, and
 * share data to the profile screen.
 */
package com.ralsaza.video.ui.main;

import android.content.Intent;

import com.ralsaza.video.base.BaseUiInterface;
import com.ralsaza.video.model.ShareBean;
import com.ralsaza.video.model.UserInfoBean;

public interface MeView extends BaseUiInterface{
    void getUserInfoOk(UserInfoBean mUserInfo);
    void needJoinCompany(int need, Intent intent);
    void shareFriendOk(ShareBean mShareBean,int type);
}

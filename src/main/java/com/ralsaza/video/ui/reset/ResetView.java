package com.ralsaza.video.ui.reset;

import com.ralsaza.video.base.BaseUiInterface;
import com.ralsaza.video.model.CheckCodeBean;

/***********************************************
 * 修改密码界面
 ***********************************************/

public interface ResetView extends BaseUiInterface{
    //验证原始密码成功
    void checkPsdOk(CheckCodeBean bean);
    //重置密码成功
    void resetPsdOk();
    //获取验证码成功
    void getCheckOk(CheckCodeBean bean);
}

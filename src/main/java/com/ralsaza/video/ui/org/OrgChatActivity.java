/*
 * Screen that inflates activity_org_chat; its initData does no setup.
 */
package com.ralsaza.video.ui.org;

import com.ralsaza.video.R;
import com.ralsaza.video.base.BaseActivity;

public class OrgChatActivity extends BaseActivity {
    @Override
    protected void initData() {

    }

    @Override
    protected int getViewId() {
        return R.layout.activity_org_chat;
    }
}

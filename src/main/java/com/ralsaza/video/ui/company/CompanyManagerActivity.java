/*
 * Company management screen. It shows the current company's name, company number, active time and
 * a certification hint, and links to certification, sharing, team info, switching company and
 * adding people. On each onResume it asks ManagerPresenter for the info of the logged-in user's
 * company_id, and the presenter calls back getCompanyInfo, which caches the CompanyInfo and fills
 * the views. The certification entry and the status icon read an int company_status from UserDao's
 * user info. Sharing runs from a ShareDialog through the presenter's shareFriend to shareFriendOk,
 * which hands the returned URL to ShareHelp.
 */
package com.ralsaza.video.ui.company;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.ralsaza.video.R;
import com.ralsaza.video.base.BaseActivity;
import com.ralsaza.video.base.Constant;
import com.ralsaza.video.base.StringUtil;
import com.ralsaza.video.dao.UserDao;
import com.ralsaza.video.dialog.ShareDialog;
import com.ralsaza.video.model.CompanyInfo;
import com.ralsaza.video.model.ShareBean;
import com.ralsaza.video.ui.about.KeFuActivity;
import com.ralsaza.video.ui.org.AddPersonActivity;
import com.ralsaza.video.ui.org.DeptActivity;
import com.ralsaza.video.util.ShareHelp;

import java.util.HashMap;

import rx.functions.Action1;

public class CompanyManagerActivity extends BaseActivity implements ManagerView {

    private ImageView mIvStatus;
    private ManagerPresenter mPresenter;
    private TextView mTvCompanyName;
    private TextView mTvGroupId;
    private TextView mTvEffectTime;
    private TextView mTvHint;
    /**
     * Holds the last CompanyInfo the presenter delivered. It stays null until the first non-null
     * result, and the certification click checks it before use.
     */
    private CompanyInfo companyInfo;
    private LinearLayout mLlhintView;

    @Override
    protected int getViewId() {
        return R.layout.activity_company_manager;
    }

    @Override
    protected void initData() {
        setTvGlobalTitleName("企业管理");
        setTvGlobalRight("咨询客服");
        setBtGlobalLeft(R.drawable.icon_back_white);

        // mBtTitleLeft and mTvTitleRight come from BaseActivity and are configured by the setters
        // just above.
        onShortClick(mBtTitleLeft, new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                finish();
            }
        });

        onShortClick(mTvTitleRight, new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                startActivity(new Intent(mContext, KeFuActivity.class));
            }
        });

        mIvStatus = (ImageView) findViewById(R.id.iv_company_status);
        mPresenter = new ManagerPresenter(this);

        onShortClick(R.id.ll_auth_company, new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // The status is read fresh from UserDao on every click. Per the toasts, 2 means
                // certification was already submitted and 3 means it succeeded. Any other value
                // goes on to the certification screen.
                if (UserDao.getUserInfo().getCompany_status() == 2) {
                    toastShort("您已提交企业认证,请等待审核结果！");
                } else if (UserDao.getUserInfo().getCompany_status() == 3) {
                    toastShort("您已经认证成功！");
                } else {
                    // Certification needs auth_img from a fetched CompanyInfo. If the onResume
                    // fetch has not returned yet, or the image is empty, the click stops with a
                    // toast.
                    if (companyInfo == null || TextUtils.isEmpty(companyInfo.getAuth_img())) {
                        toastShort("当前的信息不全！");
                        return;
                    }
                    Intent intent = new Intent(mContext, AuthCompanyActivity.class);
                    intent.putExtra("auth_img", companyInfo.getAuth_img());
                    startActivity(intent);
                }
            }
        });

        onShortClick(R.id.ll_wechat_share, new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                ShareDialog shareDialog = new ShareDialog(CompanyManagerActivity.this);
                shareDialog.setShareListener(new ShareDialog.ShareListener() {
                    @Override
                    public void selectShare(int position) {
                        // The position picked in the dialog goes to the presenter unchanged, along
                        // with the logged-in user id.
                        mPresenter.shareFriend(UserDao.getLoginInfo().getUser_id(), position);
                    }
                });
                shareDialog.show();
            }
        });

        onShortClick(R.id.ll_group_info, new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                startActivity(new Intent(CompanyManagerActivity.this, DeptActivity.class));
            }
        });

        onShortClick(R.id.ll_change_group, new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                startActivity(new Intent(CompanyManagerActivity.this, JoinCompanyActivity.class));
            }
        });

        onShortClick(R.id.ll_add_person, new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                startActivity(new Intent(CompanyManagerActivity.this, AddPersonActivity.class));
            }
        });

        // The status icon is set only here from UserDao. Later onResume refreshes update the hint
        // but not this icon.
        if (UserDao.getUserInfo().getCompany_status() == 3) {
            mIvStatus.setBackgroundResource(R.drawable.company_check);
        } else {
            mIvStatus.setBackgroundResource(R.drawable.company_uncheck);
        }

        // These views are looked up at the end of initData. getCompanyInfo writes to them, so that
        // callback relies on initData having already run.
        mTvCompanyName = (TextView) findViewById(R.id.tv_company_name);
        mTvGroupId = (TextView) findViewById(R.id.tv_company_group_id);
        mTvEffectTime = (TextView) findViewById(R.id.tv_effect_time);
        mTvHint = (TextView) findViewById(R.id.tv_hint);
        mLlhintView = (LinearLayout) findViewById(R.id.ll_hint_view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first. The cached companyInfo and the hint are
        // refreshed each time the screen returns to the foreground.
        mPresenter.getCompanyInfo(UserDao.getLoginInfo().getCompany_id());
    }

    @Override
    public void shareFriendOk(ShareBean shareBean, int type) {
        // The share link is the trimmed share_url from the presenter's result. The image URL is
        // Constant.BASE_URL plus share.png, and the title and description are fixed strings. Each
        // of the three listener outcomes only shows a toast.
        new ShareHelp().shareVideo(
                type,
                StringUtil.trimString(shareBean.getShare_url()),
                Constant.BASE_URL + "share.png",
                "专业短视频，女神陪伴您，轻松学安全。",
                "邀您体验e安盾",
                new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        toastShort("分享成功");
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        toastShort("分享错误");
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        toastShort("分享取消");
                    }
                }
        );
    }

    @Override
    public void getCompanyInfo(CompanyInfo companyInfo) {
        // A null result leaves the previous views and the cached companyInfo untouched.
        if (companyInfo != null) {
            this.companyInfo = companyInfo;
            // Concatenating with "" turns a null name or active time into the text "null" instead
            // of throwing.
            mTvCompanyName.setText("" + companyInfo.getName());
            mTvGroupId.setText("企业号 " + companyInfo.getCompany_token());
            mTvEffectTime.setText("" + companyInfo.getActive_time());
            // Here the status is the string "3", while UserDao's user info holds it as an int.
            // Certified hides the whole hint container; otherwise the container and text view are
            // shown, with the member cap.
            if ("3".equals(companyInfo.getCompany_status())) {
                mLlhintView.setVisibility(View.GONE);
            } else {
                mLlhintView.setVisibility(View.VISIBLE);
                mTvHint.setVisibility(View.VISIBLE);
                mTvHint.setText("企业未认证，人数上限为" + companyInfo.getUser_number() + "人");
            }

        }
    }
}

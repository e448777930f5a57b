/*
 * Builds the profile tab. It finds the rows of fragment_me and routes taps either straight to a
 * target activity or through one of two presenters, then draws the user record those presenters
 * return. MePre fetches user info, company checks and share data, and calls back into
 * getUserInfoOk, needJoinCompany and shareFriendOk. TestPre fetches test questions and calls back
 * into getQuestionOk. The cached user info from UserDao is drawn first in initViews. A server
 * fetch then replaces it: the pull-to-refresh listener starts it on the first resume, and later
 * resumes start it directly. Manager rows open their screens only after the server's company check
 * returns an approving code.
 */
package com.ralsaza.video.ui.main;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralsaza.video.R;
import com.ralsaza.video.base.BaseActivity;
import com.ralsaza.video.base.BaseFragment;
import com.ralsaza.video.base.Constant;
import com.ralsaza.video.base.StringUtil;
import com.ralsaza.video.dao.UserDao;
import com.ralsaza.video.dialog.ShareDialog;
import com.ralsaza.video.model.LoginInfo;
import com.ralsaza.video.model.QuestionBean;
import com.ralsaza.video.model.ShareBean;
import com.ralsaza.video.model.UserInfoBean;
import com.ralsaza.video.ui.bind.BindCompanyActivity;
import com.ralsaza.video.ui.company.CompanyManagerActivity;
import com.ralsaza.video.ui.company.SelectCompanyActivity;
import com.ralsaza.video.ui.edit.EditUserInfoActivity;
import com.ralsaza.video.ui.examine.ExamineCenterActivity;
import com.ralsaza.video.ui.feedback.FeedBackActivity;
import com.ralsaza.video.ui.manager.ManagerAAnalysisActivity;
import com.ralsaza.video.ui.manager.ManagerPAnalysisActivity;
import com.ralsaza.video.ui.manager.exam.ExamineResultActivity;
import com.ralsaza.video.ui.manager.exam.ManagerExamineActivity;
import com.ralsaza.video.ui.manager.train.ManagerTrainActivity;
import com.ralsaza.video.ui.manager.train.TrainResultActivity;
import com.ralsaza.video.ui.mine.MineCollectActivity;
import com.ralsaza.video.ui.mine.MineMedalActivity;
import com.ralsaza.video.ui.mine.MineMessageActivity;
import com.ralsaza.video.ui.mine.MineQuestionLogActivity;
import com.ralsaza.video.ui.mine.MineStudyActivity;
import com.ralsaza.video.ui.mine.MineTestShieldActivity;
import com.ralsaza.video.ui.mine.MineTrainActivity;
import com.ralsaza.video.ui.mine.TestPre;
import com.ralsaza.video.ui.mine.TestView;
import com.ralsaza.video.ui.setting.SettingActivity;
import com.ralsaza.video.ui.web.SimpleWebViewActivity;
import com.ralsaza.video.util.ShareHelp;
import com.ralsaza.video.util.TimeUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.HashMap;
import java.util.List;

import rx.functions.Action1;

public class MeFragment extends BaseFragment implements View.OnClickListener,MeView,TestView{
    /**
     * Presenter for user info, company checks and sharing; it is created in initViews, so it is
     * null until the view has been built.
     */
    private MePre mePre;
    /**
     * Presenter for the test question request that the test row starts; its reply arrives in
     * getQuestionOk.
     */
    private TestPre mPresenter;
    /**
     * The host activity, cast once in initViews; it supplies the share dialog and the toasts that
     * report the share result.
     */
    private BaseActivity mActivity;

    public static MeFragment newInstance(){
        return new MeFragment();
    }
    private SmartRefreshLayout refreshLayout;

    private RelativeLayout mRlMessage;
    private RelativeLayout mRlSetting;

    private SimpleDraweeView mSdUserAvatar;
    private TextView mTvNickName;
    private TextView mTvLearnTime;

    private LinearLayout mLlMineStudy;
    private LinearLayout mLlMineMedal;
    private LinearLayout mLlMineCollect;

    private LinearLayout mLlActivityView;
    private LinearLayout mLlItemExamine;
    private LinearLayout mLlItemTrain;
    private TextView mTvTrainTask;//培训提醒文字

    private LinearLayout mLlItemScan;
    private LinearLayout mLlItemTest;
    private TextView mTvTestStatus;//测试提醒文字

    private LinearLayout mLlItemErrorLog;
    private LinearLayout mLlItemShare;
    private LinearLayout mLlItemFeedback;
    private LinearLayout mLlItemHelp;

    private LinearLayout mLlManagerView;
    private LinearLayout mLlManagerExamine;
    private LinearLayout mLlManagerExamineLog;
    private LinearLayout mLlManagerTrain;
    private LinearLayout mLlManagerTrainLog;
    private LinearLayout mLlManagerPersonAnalysis;
    private LinearLayout mLlManagerAllAnalysis;
    private LinearLayout mLLCompanyManager;

    /**
     * Stays true until the first resume with a stored login, which uses the refresh animation
     * instead of a silent fetch; it stays true while no login is stored.
     */
    private boolean isFirstEnter = true;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_me;
    }

    @Override
    protected void initViews(View mRootView) {
        mActivity = (BaseActivity) getActivity();
        mePre = new MePre(this);
        mPresenter = new TestPre(this);
        refreshLayout = ((SmartRefreshLayout)mRootView.findViewById(R.id.refreshLayout));

        mSdUserAvatar = (SimpleDraweeView) mRootView.findViewById(R.id.sd_user_avatar);
        mTvNickName = (TextView) mRootView.findViewById(R.id.tv_user_nickname);
        mTvLearnTime = (TextView) mRootView.findViewById(R.id.tv_learn_time);
        mRlSetting = (RelativeLayout) mRootView.findViewById(R.id.rl_mine_setting);
        mRlMessage = (RelativeLayout) mRootView.findViewById(R.id.rl_mine_message);
        mLlMineStudy = (LinearLayout) mRootView.findViewById(R.id.ll_mine_study);
        mLlMineMedal = (LinearLayout) mRootView.findViewById(R.id.ll_mine_medal);
        mLlMineCollect = (LinearLayout) mRootView.findViewById(R.id.ll_mine_collect);

        mLlActivityView = (LinearLayout) mRootView.findViewById(R.id.ll_activity_view);
        mLlItemExamine = (LinearLayout) mRootView.findViewById(R.id.ll_item_examine);
        mLlItemTrain = (LinearLayout) mRootView.findViewById(R.id.ll_item_train);
        mTvTrainTask = (TextView) mRootView.findViewById(R.id.tv_train_task);

        mLlItemScan = (LinearLayout) mRootView.findViewById(R.id.ll_item_scan);
        mLlItemTest = (LinearLayout) mRootView.findViewById(R.id.ll_item_test);
        mTvTestStatus = (TextView) mRootView.findViewById(R.id.tv_test_task);

        mLlItemErrorLog = (LinearLayout) mRootView.findViewById(R.id.ll_item_error_question);
        mLlItemShare = (LinearLayout) mRootView.findViewById(R.id.ll_item_share);
        mLlItemFeedback = (LinearLayout) mRootView.findViewById(R.id.ll_item_feedback);
        mLlItemHelp = (LinearLayout) mRootView.findViewById(R.id.ll_item_help);

        mLlManagerView = (LinearLayout) mRootView.findViewById(R.id.ll_manager_view);
        mLlManagerExamine = (LinearLayout) mRootView.findViewById(R.id.ll_item_manager_examine);
        mLlManagerExamineLog = (LinearLayout) mRootView.findViewById(R.id.ll_item_examine_log);
        mLlManagerTrain = (LinearLayout) mRootView.findViewById(R.id.ll_item_manager_train);
        mLlManagerTrainLog = (LinearLayout) mRootView.findViewById(R.id.ll_item_train_log);
        mLlManagerPersonAnalysis = (LinearLayout) mRootView.findViewById(R.id.ll_item_person_analysis);
        mLlManagerAllAnalysis = (LinearLayout) mRootView.findViewById(R.id.ll_item_all_analysis);
        mLLCompanyManager = (LinearLayout) mRootView.findViewById(R.id.ll_company_manager);

        mLlManagerExamine.setOnClickListener(mManagerClickListener);
        mLlManagerExamineLog.setOnClickListener(mManagerClickListener);
        mLlManagerTrain.setOnClickListener(mManagerClickListener);
        mLlManagerTrainLog.setOnClickListener(mManagerClickListener);
        mLlManagerPersonAnalysis.setOnClickListener(mManagerClickListener);
        mLlManagerAllAnalysis.setOnClickListener(mManagerClickListener);
        mLLCompanyManager.setOnClickListener(mManagerClickListener);

        mRlMessage.setOnClickListener(this);
        mRlSetting.setOnClickListener(this);
        mSdUserAvatar.setOnClickListener(this);
        mLlMineStudy.setOnClickListener(this);
        mLlMineMedal.setOnClickListener(this);
        mLlMineCollect.setOnClickListener(this);
        mLlItemTrain.setOnClickListener(this);
        mLlItemExamine.setOnClickListener(this);
        mLlItemScan.setOnClickListener(this);
        mLlItemErrorLog.setOnClickListener(this);
        mLlItemShare.setOnClickListener(this);
        mLlItemFeedback.setOnClickListener(this);
        mLlItemHelp.setOnClickListener(this);
        mTvNickName.setOnClickListener(this);

        // Draws the cached profile at once so the page has content before the network reply. The
        // test status and training count are zeroed first, so both reminder badges stay hidden
        // until the server reports fresh values.
        UserInfoBean userInfo = UserDao.getUserInfo();
        if (userInfo != null) {
            userInfo.setTest_status(0);
            userInfo.setTrain_number(0);
            getUserInfoOk(userInfo);
        }
        

        // Tapping the test row asks TestPre for questions for the logged-in user; with no stored
        // login the tap does nothing.
        onShortClick(mLlItemTest, new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                LoginInfo loginInfo = UserDao.getLoginInfo();
                if(loginInfo == null){
                    return;
                }
                mPresenter.getTestQuestion(loginInfo.getUser_id());
            }
        });

        // Only pull-down refresh is used, and each refresh refetches user info. With no login the
        // header is closed at once, because no request is made that could end it through
        // showLoadingComplete.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                LoginInfo loginInfo = UserDao.getLoginInfo();
                if(loginInfo == null){
                    refreshLayout.finishRefresh();
                    return;
                }
                mePre.getUserInfo(loginInfo.getUser_id());
            }
        });
    }

    /**
     * Shared handler for the manager rows. Each row builds its target intent up front and hands it
     * to MePre.needJoinCompany, which returns it to needJoinCompany below once the server replies.
     * The login info is read without a null check, so these rows need a stored login.
     */
    View.OnClickListener mManagerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v == mLlManagerExamine){
                mePre.needJoinCompany(UserDao.getLoginInfo().getUser_id(),new Intent(mContext, ManagerExamineActivity.class));
            }else if(v == mLlManagerExamineLog){
                mePre.needJoinCompany(UserDao.getLoginInfo().getUser_id(), ExamineResultActivity.caeateIntent(mContext,"-1"));
            }else if(v == mLlManagerTrain){
                mePre.needJoinCompany(UserDao.getLoginInfo().getUser_id(),new Intent(mContext, ManagerTrainActivity.class));
            }else if(v == mLlManagerTrainLog){
                mePre.needJoinCompany(UserDao.getLoginInfo().getUser_id(), TrainResultActivity.createIntent(mContext,""));
            }else if(v == mLlManagerPersonAnalysis){
                mePre.needJoinCompany(UserDao.getLoginInfo().getUser_id(),new Intent(mContext, ManagerPAnalysisActivity.class));
            }else if(v == mLlManagerAllAnalysis){
                mePre.needJoinCompany(UserDao.getLoginInfo().getUser_id(),new Intent(mContext, ManagerAAnalysisActivity.class));
            }else if(v == mLLCompanyManager){
                mePre.needJoinCompany(UserDao.getLoginInfo().getUser_id(),new Intent(mContext, CompanyManagerActivity.class));
            }
        }
    };

    /**
     * Acts on the server's code: 5 opens the intent that was carried through the request, 1 opens
     * the company picker instead, and any other value does nothing.
     */
    @Override
    public void needJoinCompany(int need, Intent intent) {
        if(need == 5){
            startActivity(intent);
        }else if(need == 1){
            startActivity(new Intent(mContext, SelectCompanyActivity.class));
        }
    }

    /**
     * Besides the base behaviour, this closes the refresh header, so a spinner started by
     * autoRefresh or by a pull ends when the request does.
     */
    @Override
    public void showLoadingComplete() {
        super.showLoadingComplete();
        refreshLayout.finishRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();

        LoginInfo loginInfo = UserDao.getLoginInfo();
        if(loginInfo == null){
            return;
        }

        // On the first resume, autoRefresh shows the header and fires the refresh listener from
        // initViews. Later resumes fetch user info directly without the animation, so coming back
        // from another screen redraws the profile.
        if(isFirstEnter){
            refreshLayout.autoRefresh();
            isFirstEnter = false;
        }else{
            mePre.getUserInfo(loginInfo.getUser_id());
        }
    }

    /**
     * Handles the profile rows. Most open an activity straight away, but the avatar and nickname
     * act only once cached user info exists. The scan row requires the host activity to be
     * MainActivity, because it is cast to call jumpToScan.
     */
    @Override
    public void onClick(View v) {
        if(v == mRlSetting){
            startActivity(new Intent(mContext, SettingActivity.class));
        }else if(v == mSdUserAvatar){
            if(UserDao.getUserInfo() == null){
                return;
            }
            startActivity(new Intent(mContext, EditUserInfoActivity.class));
        }else if(v == mRlMessage){
            startActivity(new Intent(mContext, MineMessageActivity.class));
        }else if(v == mLlItemFeedback){
            startActivity(new Intent(mContext, FeedBackActivity.class));
        }else if(v == mLlMineStudy){
            startActivity(new Intent(mContext, MineStudyActivity.class));
        }else if(v == mLlMineMedal){
            startActivity(new Intent(mContext, MineMedalActivity.class));
        }
        else if(v == mLlMineCollect){
            startActivity(new Intent(mContext, MineCollectActivity.class));
        }else if(v == mTvNickName){
            if(UserDao.getUserInfo() == null){
                return;
            }
            // A non-empty company id means a company is already bound, so a toast is shown instead
            // of the binding screen.
            if(!TextUtils.isEmpty(UserDao.getLoginInfo().getCompany_id())){
                toastShort("您已经绑定过了企业");
                return;
            }
            startActivity(new Intent(mContext, BindCompanyActivity.class));
        }else if(v == mLlItemTrain){
            startActivity(new Intent(mContext, MineTrainActivity.class));
        }else if(v == mLlItemExamine){
            startActivity(new Intent(mContext, ExamineCenterActivity.class));
        }else if(v == mLlItemShare){
            // Sharing takes two steps: the dialog reports the chosen platform type, MePre fetches
            // the share link, and shareFriendOk performs the share with that same type.
            ShareDialog dialog = new ShareDialog(mActivity);
            dialog.setShareListener(new ShareDialog.ShareListener() {
                @Override
                public void selectShare(int type) {
                    mePre.shareFriend(UserDao.getLoginInfo().getUser_id(),type);
                }
            });
            dialog.show();
        }else if(v == mLlItemScan){
            ((MainActivity)getActivity()).jumpToScan();
        }else if(v == mLlItemHelp){
            // The help page is a server page under Constant.BASE_URL, shown in the in-app web view
            // with a fixed title.
            startActivity(SimpleWebViewActivity.createIntent(mContext, Constant.BASE_URL + "index.php/site/help","帮助"));
        }else if(v == mLlItemErrorLog){
            startActivity(new Intent(mContext, MineQuestionLogActivity.class));
        }
    }

    /**
     * Both branches open the same screen, and a null list is passed on as null rather than
     * replaced with an empty one.
     */
    @Override
    public void getQuestionOk(List<QuestionBean> questionBeans) {
        if(questionBeans == null){
            startActivity(MineTestShieldActivity.createIntent(mContext,null));
        }else{
            startActivity(MineTestShieldActivity.createIntent(mContext,questionBeans));
        }
    }

    /**
     * Applies a user record to the view. The role type is copied into the stored login info first,
     * so the saved login carries the server's latest role. Role 1 shows the manager block, and any
     * other value hides it.
     */
    @Override
    public void getUserInfoOk(UserInfoBean mUserInfo) {
        if(mUserInfo != null){
            LoginInfo loginInfo = UserDao.getLoginInfo();
            loginInfo.setRole_type(mUserInfo.getRole_type());
            UserDao.saveLoginInfo(loginInfo);
            if(mUserInfo.getRole_type() == 1){
                mLlManagerView.setVisibility(View.VISIBLE);
            }else{
                mLlManagerView.setVisibility(View.GONE);
            }
            // Only a test status of 1 shows the test reminder text; every other value hides it.
            if(mUserInfo.getTest_status() == 1){
                mTvTestStatus.setVisibility(View.VISIBLE);
            }else{
                mTvTestStatus.setVisibility(View.GONE);
            }
            // The training badge is hidden at 0, shows the count as-is up to 99 and is capped
            // above that. For example, 7 shows "7" and 150 shows "99+".
            if(mUserInfo.getTrain_number() == 0){
                mTvTrainTask.setVisibility(View.GONE);
            }else{
                mTvTrainTask.setVisibility(View.VISIBLE);
                if(mUserInfo.getTrain_number() > 99){
                    mTvTrainTask.setText("99+");
                }else{
                    mTvTrainTask.setText(""+mUserInfo.getTrain_number());
                }
            }
        }

        // Nothing below can be drawn without a record.
        if(mUserInfo == null){
            return;
        }
        // An empty thumbnail URL leaves the current avatar image unchanged.
        if(!TextUtils.isEmpty(mUserInfo.getUser_thumb())){
            mSdUserAvatar.setImageURI(Uri.parse(mUserInfo.getUser_thumb()));
        }
        // Without a nickname, the label shows "oe" followed by StringUtil.getNickName of the
        // stored phone number.
        if(TextUtils.isEmpty(mUserInfo.getNickname())){
            mTvNickName.setText("oe"+StringUtil.getNickName(UserDao.getLoginInfo().getPhone()));
        }else{
            mTvNickName.setText(mUserInfo.getNickname());
        }
        // An empty learn_time counts as "0" before TimeUtils.getLearnTime formats it. Any
        // non-empty value must be an integer string for parseInt.
        mTvLearnTime.setText(TimeUtils.getLearnTime(Integer.parseInt(TextUtils.isEmpty(mUserInfo.getLearn_time()) ? "0":mUserInfo.getLearn_time())));
    }

    /**
     * Shares the trimmed link from the bean through ShareHelp on the chosen platform, with a fixed
     * image under Constant.BASE_URL, a title and a description. The listener reports success,
     * error or cancel with a toast on the host activity.
     */
    @Override
    public void shareFriendOk(ShareBean mShareBean,int type) {
        ShareHelp shareHelp = new ShareHelp();
        shareHelp.shareVideo(type, StringUtil.trimString(mShareBean.getShare_url()), Constant.BASE_URL+"share.png", "专业短视频，女神陪伴您，轻松学安全。",
                "邀您体验e安盾", new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        mActivity.toastShort("分享成功");
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        mActivity.toastShort("分享错误");
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        mActivity.toastShort("分享取消");
                    }
                });
    }


}

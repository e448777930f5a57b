/*
 * Hosts a running exam. It decodes the exam JSON from the intent, takes its question list, and
 * switches three fragments in one container: 0 for answering, 1 for the answer sheet and 2 for
 * results. The fragments call back into it to switch screens, jump to a question, read the time
 * limit, commit the exam or react to time running out. isCommit and mCurrentPosition control the
 * submit button in the title bar and what the back key does.
 */
package com.ralsaza.video.ui.examine;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.ralsaza.video.R;
import com.ralsaza.video.base.BaseActivity;
import com.ralsaza.video.base.StringUtil;
import com.ralsaza.video.dao.UserDao;
import com.ralsaza.video.dialog.ExamineDialog;
import com.ralsaza.video.model.QuestionBean;

import java.util.List;

public class ExamineActivity extends BaseActivity implements View.OnClickListener, ExamineView {
    private static String EXAMINE_INFO = "examine_info";
    private ExamineBean mExamineInfo;
    private ExaminePre mPresenter;
    private List<QuestionBean> mDataList;
    private AnswerFragment mAnswerFragment;
    private ResultFragment mResultFragment;
    private CommitFragment mCommitFragment;
    private int mCurrentPosition;
    /**
     * Once true, the title bar's submit button stays hidden when the answer screen is shown again.
     */
    private boolean isCommit;//是否已交卷

    public static Intent creareIntent(Context context, String examineInfo) {
        Intent intent = new Intent(context, ExamineActivity.class);
        intent.putExtra(EXAMINE_INFO, examineInfo);
        return intent;
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_examine;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        String examineInfo = intent.getStringExtra(EXAMINE_INFO);
        if (TextUtils.isEmpty(examineInfo)) {
            finish();
        } else {
            // Any failure while parsing or reading the nested exam fields closes the screen
            // instead of showing a partial exam.
            try{
                mPresenter = new ExaminePre(this);
                mExamineInfo = new Gson().fromJson(examineInfo, ExamineBean.class);
                // This one list instance is handed to all three fragments, so a question marked in
                // the answer screen shows up in the sheet and results.
                mDataList=mExamineInfo.getQuestion().getExamQuestions();
                setTvGlobalTitleName(StringUtil.trimString(mExamineInfo.getExam().getName()));
                setBtGlobalLeft(R.drawable.icon_back_white);
                setTvGlobalRight("提交");
                showFragments(0);
                mBtTitleLeft.setOnClickListener(this);
                mTvTitleRight.setOnClickListener(this);
                // The hint dialog appears only the first time, because the flag is saved right
                // after it is shown; it cannot be dismissed by cancelling.
                if(!UserDao.getExamine()){//第一次进行提示
                    showExamDialog();
                    UserDao.saveExamine(true);
                }
            }catch (Exception e){
                finish();
            }


        }
    }
    private void showExamDialog(){
        ExamineDialog examineDialog=new ExamineDialog(this);
        examineDialog.setCancelable(false);
        examineDialog.show();
    }
    @Override
    public void onClick(View v) {
        if (v == mBtTitleLeft) {
            onBackPressed();
        } else if (v == mTvTitleRight) {
            // The right-hand "提交" opens the answer sheet; the actual commit happens from its
            // button.
            showFragments(1);
        }
    }

    /**
     * Besides recording the flag, this tells the answer screen to stop its clock and show results.
     */
    public void setCommitOk(boolean flag) {
        isCommit = flag;
        if (mAnswerFragment != null) {
            mAnswerFragment.publishResult();
        }
    }

    public void postExaminResult(String score, String answer) {
        // Exam id is turned into a string; arguments go in the order user id, exam id, score,
        // answer content.
        mPresenter.postExamineResult(UserDao.getLoginInfo().getUser_id(),""+mExamineInfo.getExam().getId(),score,answer);
    }

    public void showFragments(int position) {
        mCurrentPosition=position;
        // Every attached fragment is hidden first, then only the chosen one is added or shown;
        // each is created once and reused.
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (fragmentList != null) {
            for (Fragment fragment : fragmentList) {
                if (fragment != null)
                    transaction.hide(fragment);
            }
        }
        switch (position) {
            case 0:
                if (mAnswerFragment == null) {
                    mAnswerFragment = AnswerFragment.newInstance(mDataList);
                    transaction.add(R.id.frameLayout, mAnswerFragment);
                } else {
                    transaction.show(mAnswerFragment);
                }
                // The submit button is shown on the answer screen only while the exam is still
                // open.
                if (isCommit) {
                    mTvTitleRight.setVisibility(View.GONE);
                } else {
                    mTvTitleRight.setVisibility(View.VISIBLE);
                }
                break;

            case 1:
                if (mCommitFragment == null) {
                    mCommitFragment = CommitFragment.newInstance(mDataList);
                    transaction.add(R.id.frameLayout, mCommitFragment);
                } else {
                    transaction.show(mCommitFragment);
                    // A reused answer sheet is refreshed so it reflects answers made since it was
                    // last shown.
                    mCommitFragment.upDatainfo();
                }
                mTvTitleRight.setVisibility(View.GONE);
                break;

            case 2:
                if (mResultFragment == null) {
                    mResultFragment = ResultFragment.newInstance(mDataList);
                    transaction.add(R.id.frameLayout, mResultFragment);
                } else {
                    transaction.show(mResultFragment);
                }
                mTvTitleRight.setVisibility(View.GONE);
                break;
        }
        // Allowing state loss lets a switch still be committed after the activity has saved its
        // state, for example when time runs out in the background.
        transaction.commitAllowingStateLoss();
    }

    public int getExamineTime() {
        if (mExamineInfo != null && mExamineInfo.getExam() != null)
            return mExamineInfo.getExam().getTimes();
        return 0;
    }

    /**
     * Time up: the exam is committed, exactly as pressing submit does, and the result screen is
     * shown.
     */
    public void showExamineTimeDialog() {
        toastShort("考试时间已到");
        setCommitOk(true);
        showFragments(2);
    }

    public void setAnswerPosition(int position) {
        // The answer fragment is made visible before paging so the jump lands on the screen the
        // user sees.
        if (mAnswerFragment != null) {
            showFragments(0);
            mAnswerFragment.setCurrent(position);
        }
    }

    private long lastTimeTapBack = 0;


    @Override
    public void onBackPressed() {
        // After results exist, back from any other screen returns to them; otherwise two presses
        // within 2000 ms are needed, e.g. presses at 10000 and 11500 ms finish, but a second press
        // at 12500 ms only shows the toast again.
        if (mResultFragment != null && mCurrentPosition!= 2) {
            showFragments(2);
        } else {
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastTimeTapBack > 2000) {
                toastShort("再按一次退出考试");
                lastTimeTapBack = currentTime;
            } else {
                finish();
            }
        }
    }

    /**
     * This callback and the two below only satisfy ExamineView; this screen does not request
     * anything that reaches them.
     */
    @Override
    public void getExamineListOk(List<ExamineListBean> examineListBean) {

    }

    @Override
    public void getExamineDetail(ExamineBean examineInfo) {

    }

    @Override
    public void getExamineDetailFail() {

    }
}

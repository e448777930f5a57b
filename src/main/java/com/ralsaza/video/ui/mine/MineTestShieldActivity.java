/*
 * Runs a short test. The question list handed to createIntent decides whether the start panel or
 * the finished panel shows, and each tap on the get-question button opens the next question in a
 * non-cancelable dialog chosen by question type. The dialogs receive this activity and the
 * question index. jumpToStudy, jumpToHome and postTestResult are public methods that end the
 * screen or forward an answer to TestPre.
 */
package com.ralsaza.video.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralsaza.video.R;
import com.ralsaza.video.base.BaseActivity;
import com.ralsaza.video.dao.UserDao;
import com.ralsaza.video.dialog.TestPicDialog;
import com.ralsaza.video.dialog.TestTextDialog;
import com.ralsaza.video.model.QuestionBean;
import com.ralsaza.video.ui.player.PlayerActivity;

import java.util.List;

import rx.functions.Action1;

public class MineTestShieldActivity extends BaseActivity implements View.OnClickListener, TestView {

    private Button mBtBackHome;
    private ImageView mIvCloseTest;
    private RelativeLayout mRlTestStart,mRlTestOk;

    private TestPre mPresenter;
    /**
     * This field is static, so the list set by createIntent is what every later instance reads.
     * createIntent must run before this activity starts, or initData sees whatever list was stored
     * last.
     */
    private static List<QuestionBean> mQuestionList;
    /**
     * Starts at -1 so the first startAnswer shows index 0.
     */
    private int mCurrentIndex=-1;
    public static Intent createIntent(Context context, List<QuestionBean> dataList) {
        Intent intent = new Intent(context,MineTestShieldActivity.class);
        mQuestionList=dataList;
        return intent;
    }
    @Override
    protected int getViewId() {
        return R.layout.activity_mine_test_shield;
    }

    @Override
    protected void initData() {
        mPresenter=new TestPre(this);

        mRlTestStart= (RelativeLayout)findViewById(R.id.rl_test_no);
        mRlTestOk= (RelativeLayout)findViewById(R.id.rl_test_ok);
        mIvCloseTest= (ImageView)findViewById(R.id.iv_close_test);
        mBtBackHome= (Button)findViewById(R.id.bt_back_home);
        mBtBackHome.setOnClickListener(this);
        onShortClick((Button)findViewById(R.id.bt_get_question), new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                startAnswer();
            }
        });
        mIvCloseTest.setOnClickListener(this);
        // A null or empty list shows the finished panel; any other list shows the start
        // panel.
        if (mQuestionList==null||mQuestionList.isEmpty()){
            mRlTestOk.setVisibility(View.VISIBLE);
            mRlTestStart.setVisibility(View.GONE);
        }else{
            mRlTestOk.setVisibility(View.GONE);
            mRlTestStart.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void getQuestionOk(List<QuestionBean> datas) {

    }

    @Override
    public void onClick(View view) {
        if (view==mIvCloseTest){
            finish();
        } else if (view == mBtBackHome) {
            finish();
        }
    }


    /**
     * Advances the index before reading, so each call shows the next question. Type "1" opens a
     * text dialog and "2" a picture dialog. Any other type shows nothing but still uses up its
     * index.
     */
    public void startAnswer( ){
        mCurrentIndex++;
        QuestionBean qusetion=mQuestionList.get(mCurrentIndex);
        if ("1".equals(qusetion.getType())){
            TestTextDialog textDialog = new TestTextDialog(this,qusetion,mCurrentIndex);
            textDialog.setCancelable(false);
            textDialog.show();
        }else if("2".equals(qusetion.getType())){
            TestPicDialog pic=new TestPicDialog(this,qusetion,mCurrentIndex);
            pic.setCancelable(false);
            pic.show();
        }
    }

    public void upClick() {

    }

    public void downClick() {

    }

    public void jumpToStudy() {
        // Opens the player for the logged-in user's videos, then closes the test.
        startActivity(PlayerActivity.createIntent(mContext, UserDao.getLoginInfo().getUser_id(),PlayerActivity.VIDEO_BY_UID));
        finish();
    }

    public void jumpToHome() {
        finish();
    }

    /**
     * Passes this activity along with the answer fields to TestPre.
     */
    public void postTestResult(String qId,String answerKey,String answerType,String video_id,String judge,String score){
        mPresenter.postTestResult(this,qId, answerKey, answerType, video_id, judge, score);
    }
}

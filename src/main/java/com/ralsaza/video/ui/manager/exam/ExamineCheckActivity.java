/*
 * Shows the questions of one exam inside a CheckFragment, starting at a chosen question. The exam
 * arrives as a JSON string in the intent extras and is parsed with Gson into an ExaminePreBean.
 * Its question list and the start index go to the fragment, which is placed in frameLayout. If the
 * string is empty or cannot be turned into a bean with questions, the activity simply finishes.
 */
package com.ralsaza.video.ui.manager.exam;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.ralsaza.video.R;
import com.ralsaza.video.base.BaseActivity;
import com.ralsaza.video.base.StringUtil;
import com.ralsaza.video.model.ExaminePreBean;
import com.ralsaza.video.model.QuestionBean;

import java.util.List;

public class ExamineCheckActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Extra keys shared by createIntent and initData; both sides must use the same constants or
     * the values read back are empty.
     */
    private static String EXAMINE_INFO = "examine_info";
    private static String CHECK_POSITION = "check_position";
    private ExaminePreBean mExamineInfo;
    private List<QuestionBean> mDataList;
    private CheckFragment mAnswerFragment;

    @Override
    protected int getViewId() {
        return R.layout.activity_examine_check;
    }

    /**
     * examineInfo is expected to be the Gson JSON of an ExaminePreBean, as ExaminePreActivity
     * builds it; position is the index of the question to show first.
     */
    public static Intent createIntent(Context context, String examineInfo, int position) {
        Intent intent = new Intent(context, ExamineCheckActivity.class);
        intent.putExtra(EXAMINE_INFO, examineInfo);
        intent.putExtra(CHECK_POSITION, position);
        return intent;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        String infoString = intent.getStringExtra(EXAMINE_INFO);
        // Defaults to 0, so the first question opens when no index was passed.
        int position = intent.getIntExtra(CHECK_POSITION, 0);
        if (TextUtils.isEmpty(infoString)) {
            finish();
        } else {
            try {
                // Gson returns null for JSON null, so the following getQuestion call would throw,
                // and that also ends in the catch below.
                mExamineInfo = new Gson().fromJson(infoString, ExaminePreBean.class);
                mDataList = mExamineInfo.getQuestion();
                setTvGlobalTitleName(StringUtil.trimString(mExamineInfo.getTitle()));
                setBtGlobalLeft(R.drawable.icon_back_white);
                mBtTitleLeft.setOnClickListener(this);
                mAnswerFragment = CheckFragment.newInstance(mDataList,position);
                FragmentManager manager = getSupportFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.add(R.id.frameLayout, mAnswerFragment);
                // commitAllowingStateLoss does not throw if state was already saved, at the cost
                // of the transaction possibly not being restored later.
                transaction.commitAllowingStateLoss();
            } catch (Exception e) {
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (mBtTitleLeft == v) {
            finish();
        } else if (v == mBtTitleRight) {
            //发布考试
            startActivity(AddExamPresonActivity.createIntent(mContext, mExamineInfo.getId(), mExamineInfo.getTitle()));
        }
    }
}

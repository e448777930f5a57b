/*
 * Scores a finished paper and shows the result. newInstance stores the answered questions in a
 * static list. initViews then sums scores and correct answers, builds one ExamineAnswerBean per
 * question, sends the score and the answers as JSON through the hosting ExamineActivity, and fills
 * a five-column grid. Tapping a grid cell passes its position back to that activity.
 */
package com.ralsaza.video.ui.examine;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ralsaza.video.R;
import com.ralsaza.video.adapter.ExamineResultAdapter;
import com.ralsaza.video.base.BaseFragment;
import com.ralsaza.video.base.StringUtil;
import com.ralsaza.video.model.ExamineAnswerBean;
import com.ralsaza.video.model.QuestionBean;

import java.util.ArrayList;
import java.util.List;

public class ResultFragment extends BaseFragment {

    private TextView mTvGetScore;
    private TextView mTvTotalScore;
    private TextView mTvGetTrueCount;
    private RecyclerView mRcvExamineResult;
    private ExamineResultAdapter mAdapter;
    /**
     * Static, so the list set by newInstance is shared by every instance and outlives any one
     * fragment; initViews reads it rather than fragment arguments.
     */
    private static List<QuestionBean> mDataList;
    private ExamineActivity mAcativity;
    private int mGetScore;
    private int mTotalScore;
    private int mRightCount;
    private List<ExamineAnswerBean> mResultBean = new ArrayList<>();

    /**
     * Stores dataList in the static field before creating the fragment, so it must be called
     * before the fragment's views are built.
     */
    public static ResultFragment newInstance(List<QuestionBean> dataList) {
        mDataList = dataList;
        ResultFragment fragment = new ResultFragment();
        return fragment;
    }


    @Override
    protected void initViews(View view) {
        // Restored by the system after the process was killed, the list is gone and the exam
        // screen starts the paper over, so this page shows and sends nothing.
        if (mDataList == null) {
            return;
        }
        mAcativity = (ExamineActivity) getActivity();
        mTvGetScore = (TextView) view.findViewById(R.id.tv_get_score);
        mTvTotalScore = (TextView) view.findViewById(R.id.tv_total_score);
        mTvGetTrueCount = (TextView) view.findViewById(R.id.tv_get_true_count);
        // One pass scores and records every question. For example, with questions worth 5 and 10
        // where only the first is correct, mGetScore is 5, mTotalScore is 15 and mRightCount is 1.
        for (int i = 0; i < mDataList.size(); i++) {
            if (mDataList.get(i).isCorrect()) {
                mGetScore = mGetScore + mDataList.get(i).getScore();
                mRightCount++;
            }
            mTotalScore += mDataList.get(i).getScore();
            ExamineAnswerBean bean = new ExamineAnswerBean();
            bean.setId(mDataList.get(i).getId());
            bean.setRight(mDataList.get(i).getSolution());
            bean.setSelect(StringUtil.trimString(mDataList.get(i).getSelectId()));
            // Status "1" marks a correct answer and "2" anything else, including an unanswered
            // question.
            bean.setStatus(mDataList.get(i).isCorrect() ? "1" : "2");
            bean.setCate_id(mDataList.get(i).getCate_id());
            mResultBean.add(bean);
        }
        // The result is posted as soon as the page is built, before the labels are filled. The
        // score is sent as a string and the answers as a JSON array of ExamineAnswerBean.
        mAcativity.postExaminResult(mGetScore + "", new Gson().toJson(mResultBean));
        mTvGetScore.setText(mGetScore + "");
        mTvTotalScore.setText("/" + mTotalScore + "分");
        mTvGetTrueCount.setText("共" + mDataList.size() + "道   您答对了" + mRightCount + "道（点击查看题目）");
        mRcvExamineResult = (RecyclerView) view.findViewById(R.id.rcv_examine_result);
        // Five cells per row; each cell stands for one question in list order.
        mRcvExamineResult.setLayoutManager(new GridLayoutManager(mContext, 5));
        mAdapter = new ExamineResultAdapter(mContext, mDataList, new ExamineResultAdapter.OnSelectItemistener() {
            @Override
            public void itemSelect(int position) {
                // The grid position equals the question's index in mDataList, which the activity
                // receives to show that question.
                mAcativity.setAnswerPosition(position);
            }
        });
        mRcvExamineResult.setAdapter(mAdapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_result;
    }
}

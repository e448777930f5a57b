/*
 * Shows the answer sheet: a five-column grid built from the same question list the answer screen
 * uses. Tapping an entry sends its index to ExamineActivity, which returns to the answer screen at
 * that question. The submit button ends the exam and moves the activity to the result screen.
 */
package com.ralsaza.video.ui.examine;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.ralsaza.video.R;
import com.ralsaza.video.adapter.ExamineCommitAdapter;
import com.ralsaza.video.base.BaseFragment;
import com.ralsaza.video.model.QuestionBean;

import java.util.List;

/***
 * 考试的第二个界面
 ***/

public class CommitFragment extends BaseFragment implements View.OnClickListener {
    private ExamineActivity mActivity;
    private Button mBtCommitExamine;
    /**
     * Static, filled by newInstance before construction, so initViews builds the grid from the
     * most recently passed list.
     */
    private static List<QuestionBean> mQuestionData;
    private RecyclerView mRcvExamineCommit;
    private ExamineCommitAdapter mAdapter;

    public static CommitFragment newInstance(List<QuestionBean> beanList) {
        mQuestionData = beanList;
        return new CommitFragment();
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_commit;
    }

    /**
     * The activity calls this when re-showing the sheet so the grid reflects answers given since;
     * it does nothing before initViews has built the adapter.
     */
    public void upDatainfo() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initViews(View view) {
        mActivity = (ExamineActivity) getActivity();
        mBtCommitExamine = (Button) view.findViewById(R.id.bt_commit_examine);
        mBtCommitExamine.setOnClickListener(this);
        mRcvExamineCommit = (RecyclerView) view.findViewById(R.id.rcv_examine_commit);
        mRcvExamineCommit.setLayoutManager(new GridLayoutManager(mContext, 5));
        mAdapter = new ExamineCommitAdapter(mContext, mQuestionData, new ExamineCommitAdapter.OnSelectItemistener() {
            @Override
            public void itemSelect(int postion) {
                // The activity shows the answer fragment and pages it to this index.
                mActivity.setAnswerPosition(postion);
            }
        });
        mRcvExamineCommit.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        if (v == mBtCommitExamine) {
            // Committing first stops the answer timer and switches its pages to results, then the
            // activity shows the result fragment (index 2).
            mActivity.setCommitOk(true);
            mActivity.showFragments(2);
        }
    }
}

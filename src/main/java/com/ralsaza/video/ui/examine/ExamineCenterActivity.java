/*
 * Shows the logged-in user's exam list and refreshes it every 10 seconds. initData builds the
 * presenter and the adapter, then starts a Timer whose task asks the presenter for the list;
 * onDestroy cancels the Timer. The presenter hands results back on the main thread to
 * getExamineListOk, which refills mCurrentData, the list the adapter holds, and switches between
 * the empty-state layout and the list layout. Tapping an item opens a different screen depending
 * on its on_line status.
 */
package com.ralsaza.video.ui.examine;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsaza.video.R;
import com.ralsaza.video.adapter.ExamineListAdapter;
import com.ralsaza.video.base.BaseActivity;
import com.ralsaza.video.dao.UserDao;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ExamineCenterActivity extends BaseActivity implements View.OnClickListener, ExamineListAdapter.OnSelectExamineListener, ExamineView {

    private LinearLayout mLlNoDataView, mLlDataView;
    private RecyclerView mRcvExamineList;
    /**
     * The same list instance is given to the adapter, so it is cleared and refilled in place and
     * never reassigned.
     */
    private List<ExamineListBean> mCurrentData = new ArrayList<>();
    private ExamineListAdapter mAdapter;

    private Timer mRequestTimer;
    private ExaminePre mPresenter;

    @Override
    protected int getViewId() {
        return R.layout.activity_examine_center;
    }

    @Override
    protected void initData() {
        mPresenter = new ExaminePre(this);
        setTvGlobalTitleName("考试中心");
        setBtGlobalLeft(R.drawable.icon_back_white);
        mBtTitleLeft.setOnClickListener(this);

        mLlNoDataView = findViewById(R.id.ll_no_examine_data);
        mLlDataView = findViewById(R.id.ll_examine_data_view);
        mRcvExamineList = findViewById(R.id.rcv_examine_list);
        mRcvExamineList.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new ExamineListAdapter(mContext, mCurrentData, this);
        mRcvExamineList.setAdapter(mAdapter);

        ((TextView) findViewById(R.id.tv_exmine_title)).setText("“上岗一分钟，安全六十秒”");

        mRequestTimer = new Timer();
        // A delay of 0 fires the first request at once, then every 10,000 ms. The task runs on the
        // Timer's own thread; the presenter moves the result back to the main thread.
        mRequestTimer.schedule(mReQuestTask, 0, 10 * 1000);
    }

    private TimerTask mReQuestTask = new TimerTask() {
        @Override
        public void run() {
            // mPresenter is already set when this runs, because the Timer is only scheduled after
            // the presenter is built in initData.
            mPresenter.getExamineList(UserDao.getLoginInfo().getUser_id());
        }
    };

    @Override
    public void onClick(View v) {
        if (v == mBtTitleLeft) {
            finish();
        }
    }

    @Override
    public void onSelectExamine(ExamineListBean bean) {
        // on_line values 1, 2 and 3 are handled; any other value makes the tap do nothing.
        if (bean.getOn_line() == 3) {  // 已经考完，显示结果
            startActivity(ExaminOverActivity.createIntent(mContext, bean.getName(), bean.getExam_question_score(), bean.getTotal_score()));
        } else if (bean.getOn_line() == 1) {  // 还未开始
            startActivity(EntranceActivity.createIntent(mContext, bean.getName(), bean.getId()));
        } else if (bean.getOn_line() == 2) {  // 正在考试中
            // Remaining span is end minus begin, e.g. begin "600" and end "2400" give 1800, passed
            // on as the string "1800". Integer.parseInt throws NumberFormatException if a field is
            // not a plain integer.
            int time = Integer.parseInt(bean.getEnd_time()) - Integer.parseInt(bean.getBegin_time());
            startActivity(ExamineTimeActivity.createIntent(mContext, bean.getName(), Integer.parseInt(bean.getTime()), bean.getId(), bean.getTotal_score(), time + ""));
        }
    }

    @Override
    public void getExamineListOk(List<ExamineListBean> list) {
        mCurrentData.clear();
        // The list is cleared before this check. In the empty branch the adapter is not notified,
        // but its container is hidden.
        if (list.size() == 0) {
            mLlNoDataView.setVisibility(View.VISIBLE);
            mLlDataView.setVisibility(View.GONE);
        } else {
            mLlNoDataView.setVisibility(View.GONE);
            mLlDataView.setVisibility(View.VISIBLE);
            mCurrentData.addAll(list);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * This screen only requests the list, so the detail callbacks of ExamineView are left empty.
     */
    @Override
    public void getExamineDetail(ExamineBean bean) {

    }

    @Override
    public void getExamineDetailFail() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mRequestTimer != null) {
            mRequestTimer.cancel();
            mReQuestTask.cancel();
            mRequestTimer = null;
            mReQuestTask = null;
        }
    }
}

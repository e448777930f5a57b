/*
 * Shows the statistics for one training, whose ID arrives in the intent built by createIntent.
 * initData reads and trims the ID and asks ExamineResultPre for the detail. The result comes back
 * in getTrainResultOk, which fills in the title, time and course, the finished and unfinished
 * counts, up to three top-ranked users, and a list of per-item rates drawn by CorrectBitAdpater.
 * Buttons open the full detail, the two rank lists, and the training log, and each one uses the
 * current mTrainId.
 */
package com.ralsaza.video.ui.manager.train;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ralsaza.video.R;
import com.ralsaza.video.base.BaseActivity;
import com.ralsaza.video.base.MyApplication;
import com.ralsaza.video.base.RelayoutViewTool;
import com.ralsaza.video.base.StringUtil;
import com.ralsaza.video.dao.UserDao;
import com.ralsaza.video.model.ExamineResultDetailBean;
import com.ralsaza.video.model.TrainResultDetailBean;
import com.ralsaza.video.model.UserRankBean;
import com.ralsaza.video.ui.manager.UserRankListActivity;
import com.ralsaza.video.ui.manager.exam.ExamineResultPre;
import com.ralsaza.video.ui.manager.exam.ExamineResultView;
import com.ralsaza.video.ui.mine.TrainDetailActivity;
import com.ralsaza.video.widget.LoadingCustomView;
import com.ralsaza.video.widget.UserRankView;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class TrainResultActivity extends BaseActivity implements View.OnClickListener, ExamineResultView {
    /**
     * The extra key shared by createIntent and initData.
     */
    private static String TRAIN_ID = "train_id";
    private Button mBtRankList, mBtRankNopass;
    private UserRankView mRankUser1, mRankUser2, mRankUser3;
    private TextView mTvTrainTitle, mTvTrainTime, mTvTrainCourse, mTvCheckDetail;
    private RecyclerView mRcvTrainDetail;
    private String mTrainId;
    private ExamineResultPre mPresenter;
    private TextView mTvPassPerson, mTvNoPassPerson, mTvPassBit;

    public static Intent createIntent(Context context, String trainId) {
        Intent intent = new Intent(context, TrainResultActivity.class);
        intent.putExtra(TRAIN_ID, trainId);
        return intent;
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_train_result;
    }

    @Override
    protected void initData() {
        // Without an intent there is no training ID to query, so the screen closes before any view
        // is set up.
        if (getIntent() == null) {
            finish();
            return;
        }
        mTrainId = getIntent().getStringExtra(TRAIN_ID);
        // mTrainId is trimmed here and may later be replaced by the ID the server returns.
        mTrainId = StringUtil.trimString(mTrainId);
        mPresenter = new ExamineResultPre(this);
        setTvGlobalTitleName("培训统计");
        setBtGlobalLeft(R.drawable.icon_back_white);
        setBtGlobalRight(R.drawable.video_class);
        mBtTitleLeft.setOnClickListener(this);
        mTvTrainTitle = (TextView) findViewById(R.id.tv_train_title);
        mTvTrainTime = (TextView) findViewById(R.id.tv_train_time);
        mTvTrainCourse = (TextView) findViewById(R.id.tv_train_course);
        mTvCheckDetail = (TextView) findViewById(R.id.tv_train_detail);
        mTvCheckDetail.setOnClickListener(this);
        mBtRankList = (Button) findViewById(R.id.bt_rank_list);
        mBtRankNopass = (Button) findViewById(R.id.bt_rank_nopass);
        mBtRankList.setOnClickListener(this);
        mBtRankNopass.setOnClickListener(this);
        mTvPassPerson = (TextView) findViewById(R.id.tv_pass_person);
        mTvNoPassPerson = (TextView) findViewById(R.id.tv_no_pass_person);
        mTvPassBit = (TextView) findViewById(R.id.tv_pass_bit);
        mRankUser1 = (UserRankView) findViewById(R.id.ugv_user_1);
        mRankUser2 = (UserRankView) findViewById(R.id.ugv_user_2);
        mRankUser3 = (UserRankView) findViewById(R.id.ugv_user_3);
        mRcvTrainDetail = (RecyclerView) findViewById(R.id.rcv_train_list);
        mRcvTrainDetail.setLayoutManager(new LinearLayoutManager(this));
        mPresenter.trainResultDetail(mTrainId, UserDao.getLoginInfo().getUser_id(), UserDao.getLoginInfo().getCompany_id());
        // The right title button opens ManagerTrainLogActivity. From there, picking a row closes
        // this screen and opens a fresh one.
        onShortClick(mBtTitleRight, new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                startActivity(new Intent(mContext, ManagerTrainLogActivity.class));
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == mBtTitleLeft) {
            finish();
        } else if (v == mTvCheckDetail) {
            // Each branch that needs the ID returns early when it is empty, so no screen is opened
            // without a training.
            if (TextUtils.isEmpty(mTrainId)) return;
            startActivity(TrainDetailActivity.createIntent(mContext, mTrainId, 3));
        } else if (v == mBtRankList) {
            if (TextUtils.isEmpty(mTrainId)) return;
            // The rank-list button passes 10 and the no-pass button passes 5 to
            // UserRankListActivity, along with the same training ID.
            startActivity(UserRankListActivity.createIntent(mContext, 10, mTrainId));
        } else if (v == mBtRankNopass) {
            if (TextUtils.isEmpty(mTrainId)) return;
            startActivity(UserRankListActivity.createIntent(mContext, 5, mTrainId));
        }
    }


    @Override
    public void getExaminResultOk(ExamineResultDetailBean data) {
    }

    @Override
    public void getTrainResultOk(TrainResultDetailBean data) {
        if (data.getTrainInfo() != null) {
            TrainResultDetailBean.TrainInfoBean info = data.getTrainInfo();
            // A non-empty server ID takes over from the intent ID, so later button clicks use the
            // ID the server returned.
            if (!TextUtils.isEmpty(info.getId())) mTrainId = info.getId();
            mTvTrainTitle.setText("标题: " + StringUtil.trimString(info.getTitle()));
            mTvTrainTime.setText("时间: " + StringUtil.trimString(info.getBegin()) + "~" + StringUtil.trimString(info.getEnd()));
            mTvTrainCourse.setText("课程: " + info.getCateName());
        }
        if (data.getCompleteStatus() != null) {
            TrainResultDetailBean.CompleteStatusBean bean = data.getCompleteStatus();
            // When both counts are zero the statistics are not ready yet. The toast says so, but
            // the zero values are still shown below.
            if (bean.getFinishUserNum() + bean.getUnfinishedUserNum() == 0) {
                toastLong("该场培训统计结果还未生成，请稍后查看");
            }
            mTvPassPerson.setText(bean.getFinishUserNum() + "人");
            // finishPercent is parsed as a fraction and scaled, so "0.5" is shown as "50.0%".
            mTvPassBit.setText(Float.parseFloat(bean.getFinishPercent()) * 100 + "%");
            mTvNoPassPerson.setText(bean.getUnfinishedUserNum() + "人");
        }
        List<UserRankBean> userRank = data.getFinishUser();
        if (userRank != null) {
            // The loop runs from 1 to the size and sets a 1-based rank on every entry. Only ranks
            // 1 to 3 are bound to the podium views. Example: with 5 users, ranks 1 to 5 are set,
            // but only the first three views are made visible and filled.
            for (int i = 1; i < userRank.size() + 1; i++) {
                int index = i - 1;
                userRank.get(index).setRanknumber(i);
                if (i == 1) {
                    mRankUser1.setVisibility(View.VISIBLE);
                    mRankUser1.bindData(userRank.get(index));
                } else if (i == 2) {
                    mRankUser2.setVisibility(View.VISIBLE);
                    mRankUser2.bindData(userRank.get(index));

                } else if (i == 3) {
                    mRankUser3.setVisibility(View.VISIBLE);
                    mRankUser3.bindData(userRank.get(index));
                }
            }
        }
        // Without per-item totals no adapter is set, so the list keeps whatever it showed before.
        if (data.getTrainTotal() == null) return;
        mRcvTrainDetail.setAdapter(new CorrectBitAdpater(data.getTrainTotal()));
    }

    class CorrectBitAdpater extends RecyclerView.Adapter<CorrectBitHolder> {
        private List<TrainResultDetailBean.TrainTotalBean> mDataList;

        public CorrectBitAdpater(List<TrainResultDetailBean.TrainTotalBean> dataList) {
            // A null list is replaced with an empty one, so getItemCount never sees null.
            mDataList = dataList == null ? new ArrayList<TrainResultDetailBean.TrainTotalBean>() : dataList;
        }

        @Override
        public CorrectBitHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(mContext, R.layout.item_question_bit_view, null);
            RelayoutViewTool.relayoutViewWithScale(view, MyApplication.mScreenWidthScale);
            return new CorrectBitHolder(view);
        }

        @Override
        public void onBindViewHolder(CorrectBitHolder holder, int position) {
            holder.display(mDataList.get(position), position);
        }

        @Override
        public int getItemCount() {
            return mDataList.size();
        }
    }

    class CorrectBitHolder extends RecyclerView.ViewHolder {
        private TextView mTvQuestionTitle, mTvQuestionPrecent;
        private LoadingCustomView mLcvPrecent;

        public CorrectBitHolder(View itemView) {
            super(itemView);
            mTvQuestionTitle = (TextView) itemView.findViewById(R.id.tv_question_title);
            mTvQuestionPrecent = (TextView) itemView.findViewById(R.id.tv_question_precent);
            mLcvPrecent = (LoadingCustomView) itemView.findViewById(R.id.lcv_precent);
        }

        public void display(TrainResultDetailBean.TrainTotalBean info, int position) {
            // Items are numbered from 1 for display, while position is 0-based.
            mTvQuestionTitle.setText((position + 1) + "." + info.getName());
            // The rate is a fraction. The text truncates it to a whole percent, while the progress
            // view gets the raw value: for "0.456" the text is "45%" and the progress is 0.456.
            mTvQuestionPrecent.setText((int) (Float.parseFloat(info.getRate()) * 100) + "%");
            mLcvPrecent.setProgress(Float.parseFloat(info.getRate()));
        }
    }
}

/*
 * Shows one training task: its name, joined description, status with begin~end time, a completed
 * count and a row of progress for each video. createIntent packs the train id and a type into
 * extras, and initData reads them back, builds the views and the presenter. Each onResume asks
 * TrainPre for the detail, by company for type 3 and by person otherwise. TrainPre answers through
 * getTrainDetailOk on the main thread, which fills the header and replaces mCurrentData, the list
 * the inner adapter reads for its rows.
 */
package com.ralsaza.video.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsaza.video.R;
import com.ralsaza.video.base.BaseActivity;
import com.ralsaza.video.base.MyApplication;
import com.ralsaza.video.base.RelayoutViewTool;
import com.ralsaza.video.base.StringUtil;
import com.ralsaza.video.dao.UserDao;
import com.ralsaza.video.model.TrainDetailBean;
import com.ralsaza.video.model.TrainItemBean;
import com.ralsaza.video.ui.player.PlayerActivity;
import com.ralsaza.video.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class TrainDetailActivity extends BaseActivity implements View.OnClickListener, TrainView {
    private TextView mTvTrainName;
    private TextView mTvTrainStatus;
    private TextView mTvTrainDesc;
    private TextView mTvCompleteCount;
    private RecyclerView mRcvTrainLog;
    private TrainLogAdapter mApater;
    private TextView mTvLineType;
    private TrainPre mPresenter;
    /**
     * Rows shown by TrainLogAdapter. Each detail result replaces the whole list, and it can become
     * null when the server sends no log, which getItemCount guards against.
     */
    private List<TrainDetailBean.TrainLogBean> mCurrentData = new ArrayList<>();
    private String mTrainId;
    /**
     * Selects the endpoint in onResume (3 means by company) and whether the action text is hidden
     * (2 or 3).
     */
    private int mType;
    /**
     * Count of log rows with status "1". It is reset at the start of each detail result.
     */
    private int mCompleteCount = 0;

    /**
     * Extra keys shared by createIntent and initData, so both sides must use these same constants.
     */
    private static String TRAIN_ID = "train_id";
    private static String TRAIN_TYPE = "train_type";

    private TrainDetailBean mDetailData;
    private View mDividerView;

    public static Intent createIntent(Context context, String id,int type) {
        Intent intent = new Intent(context, TrainDetailActivity.class);
        intent.putExtra(TRAIN_ID, id);
        intent.putExtra(TRAIN_TYPE,type);
        return intent;
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_tarin_detail;
    }

    @Override
    protected void initData() {
        // The return is needed because finish() does not stop this method. mPresenter also stays
        // null, and onResume relies on that.
        if (getIntent() == null || TextUtils.isEmpty(getIntent().getStringExtra(TRAIN_ID))) {
            finish();
            return;
        }
        mPresenter = new TrainPre(this);
        mTrainId = getIntent().getStringExtra(TRAIN_ID);
        // A missing type defaults to 3, which means the company endpoint and a hidden action text.
        mType = getIntent().getIntExtra(TRAIN_TYPE, 3);

        setTvGlobalTitleName("任务详情");
        setBtGlobalLeft(R.drawable.icon_back_white);
        mBtTitleLeft.setOnClickListener(this);

        mTvTrainName = (TextView) findViewById(R.id.tv_train_name);
        mTvTrainStatus = (TextView) findViewById(R.id.tv_train_status);
        mDividerView = findViewById(R.id.view_divider);
        mTvTrainDesc = (TextView) findViewById(R.id.tv_train_desc);
        mTvCompleteCount = (TextView) findViewById(R.id.tv_complete_count);
        mTvLineType = (TextView) findViewById(R.id.tv_train_line_type);
        mRcvTrainLog = (RecyclerView) findViewById(R.id.rcv_train_video_log);
        mRcvTrainLog.setLayoutManager(new LinearLayoutManager(this));
        mApater = new TrainLogAdapter();
        mRcvTrainLog.setAdapter(mApater);
        // Only the visibility changes here. getTrainDetailOk still sets text and click handlers on
        // the hidden view.
        if (mType == 2 || mType == 3) {
            mTvLineType.setVisibility(View.GONE);
            mDividerView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // initData closes the screen at once without a train id: there is nothing to fetch.
        if (mPresenter == null) {
            return;
        }
        // This runs on every resume, not only the first. Returning from the player therefore
        // reloads progress and the completed count.
        if (mType == 3) {
            mPresenter.getTrainDetailByCompany(UserDao.getLoginInfo().getUser_id(), mTrainId, UserDao.getLoginInfo().getCompany_id());
        } else
            mPresenter.getTrainDetailByPerson(UserDao.getLoginInfo().getUser_id(), mTrainId, UserDao.getLoginInfo().getCompany_id());
    }

    @Override
    public void onClick(View v) {
        if (v == mBtTitleLeft) {
            finish();
        }
    }

    @Override
    public void getTrainListOk(List<TrainItemBean> data) {

    }

    @Override
    public void getTrainDetailOk(TrainDetailBean data) {
        // The callback can arrive again after each resume. Without this reset the count would keep
        // adding to the previous total.
        mCompleteCount = 0;
        mDetailData = data;
        mTvTrainName.setText(StringUtil.trimString(data.getName()));
        StringBuilder builder = new StringBuilder();
        // Each description string gets a trailing "、". For example, ["A","B"] builds "A、B、", and
        // the next line trims it to "A、B".
        for (String desc : data.getDescription()) {
            builder.append(desc + "、");
        }
        // drop the trailing separator
        mTvTrainDesc.setText(builder.length() > 0 ? builder.toString().substring(0,builder.length()-1) : "");
        // Status codes 1 to 4 each put their own label before the time range. Both times are
        // numbers turned into strings for TimeUtils.getAllTime. Any other code shows only a
        // leading space and the range.
        if (data.getOn_line() == 1) {
            mTvTrainStatus.setText("进行中 "+TimeUtils.getAllTime(data.getBegin_time()+"")+"~"+TimeUtils.getAllTime(data.getEnd_time()+""));
        }else if (data.getOn_line() == 2){
            mTvTrainStatus.setText("未开始 "+TimeUtils.getAllTime(data.getBegin_time()+"")+"~"+TimeUtils.getAllTime(data.getEnd_time()+""));
        }else if (data.getOn_line() == 3){
            mTvTrainStatus.setText("已结束 "+TimeUtils.getAllTime(data.getBegin_time()+"")+"~"+TimeUtils.getAllTime(data.getEnd_time()+""));
        }else if (data.getOn_line() == 4){
            mTvTrainStatus.setText("已完成 "+TimeUtils.getAllTime(data.getBegin_time()+"")+"~"+TimeUtils.getAllTime(data.getEnd_time()+""));
        }else {
            mTvTrainStatus.setText(" "+TimeUtils.getAllTime(data.getBegin_time()+"")+"~"+TimeUtils.getAllTime(data.getEnd_time()+""));
        }
        mCurrentData = data.getTrainLog();
        // An empty or missing log leaves the count and the action button as they were.
        if (mCurrentData==null||mCurrentData.size() == 0) {
            mApater.notifyDataSetChanged();
            return;
        }
        // Status is compared as the string "1". For statuses "1","0","1" the count becomes 2 and
        // the text reads "已完成：2/3".
        for (TrainDetailBean.TrainLogBean bean : data.getTrainLog()) {
            if ("1".equals(bean.getStatus())) {
                mCompleteCount++;
            }
        }
        mTvCompleteCount.setText("已完成：" + mCompleteCount + "/" + mCurrentData.size());
        // Codes 1 and 2 set the text to "去学习" and register a handler that opens PlayerActivity for
        // this train id. Codes 3 and 4 show the ended or completed text and finish this screen on
        // click. Other codes leave the text and handlers as they were.
        if (mDetailData.getOn_line() == 1||mDetailData.getOn_line() == 2) {
            mTvLineType.setText("去学习");
            onShortClick(mTvLineType, new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    startActivity(PlayerActivity.createIntent(mContext, mTrainId, PlayerActivity.VIDEO_BY_TRAIN_ID));
                }
            });
        } else if (mDetailData.getOn_line() == 3||mDetailData.getOn_line() == 4) {
            if (mDetailData.getOn_line() == 3) {
                mTvLineType.setText("已结束");
            } else
                mTvLineType.setText("已完成");
            onClick(mTvLineType, new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    finish();
                }
            });
        }
        // Rebinds the rows from the freshly assigned mCurrentData.
        mApater.notifyDataSetChanged();
    }

    class TrainLogHolder extends RecyclerView.ViewHolder {
        private TextView mTvVideoName;
        private TextView mTvVideoPrecent;
        private ImageView mIvVideoComplete;

        public TrainLogHolder(View itemView) {
            super(itemView);
            mTvVideoName = (TextView) itemView.findViewById(R.id.tv_video_name);
            mTvVideoPrecent = (TextView) itemView.findViewById(R.id.tv_video_complete_precent);
            mIvVideoComplete = (ImageView) itemView.findViewById(R.id.iv_video_complete);
        }

        public void display(TrainDetailBean.TrainLogBean bean) {
            mTvVideoName.setText(StringUtil.trimString(bean.getVideo_title()));
            // Both views get their visibility set in every branch. This matters because recycled
            // holders keep the state of the previous row.
            if ("1".equals(bean.getStatus())) {
                mIvVideoComplete.setVisibility(View.VISIBLE);
                mTvVideoPrecent.setVisibility(View.GONE);
            } else {
                mTvVideoPrecent.setVisibility(View.VISIBLE);
                // The percent comes as a string and only gets "%" appended. For example, "45" is
                // shown as "45%".
                mTvVideoPrecent.setText(StringUtil.trimString(bean.getPercent()) + "%");
                mIvVideoComplete.setVisibility(View.GONE);
            }
        }
    }

    class TrainLogAdapter extends RecyclerView.Adapter<TrainLogHolder> {
        @Override
        public TrainLogHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The view is inflated with no parent and then rescaled by the application's screen
            // width scale, so the item layout is sized from that scale.
            View view = View.inflate(mContext, R.layout.item_train_video_log, null);
            RelayoutViewTool.relayoutViewWithScale(view, MyApplication.mScreenWidthScale);
            return new TrainLogHolder(view);
        }

        @Override
        public void onBindViewHolder(TrainLogHolder holder, int position) {
            holder.display(mCurrentData.get(position));
        }

        @Override
        public int getItemCount() {
            // Returns zero when the server log was null, so the list is just empty.
            return mCurrentData == null ? 0 : mCurrentData.size();
        }
    }
}

/*
 * Lists the ended trainings (type "3") for the logged-in user's company, one page at a time, with
 * pull-to-refresh and load-more. Each request goes through ExamineTypePre, whose callbacks come
 * back as getExamineListOk, deleteExmaineOk and showLoadingComplete. The paging state lives in
 * PAGE, isRefresh and mCurrentData, and the inner ExamineAdapter reads mCurrentData. When there
 * are no items, a wrapper adapter shows an empty view that links to creating a training. Tapping a
 * row opens TrainResultActivity for it and closes this screen.
 */
package com.ralsaza.video.ui.manager.train;

import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ralsaza.video.R;
import com.ralsaza.video.base.BaseActivity;
import com.ralsaza.video.base.MyApplication;
import com.ralsaza.video.base.RelayoutViewTool;
import com.ralsaza.video.base.StringUtil;
import com.ralsaza.video.base.WrapperAdapter;
import com.ralsaza.video.dao.UserDao;
import com.ralsaza.video.model.MangerTypeBean;
import com.ralsaza.video.ui.manager.exam.ExamineTypePre;
import com.ralsaza.video.ui.manager.exam.ExamineTypeView;
import com.ralsaza.video.widget.AutoLoadRecyclerView;
import com.ralsaza.video.widget.RefLoadListener;
import com.ralsaza.video.widget.VRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * 培训记录界面
 */
public class ManagerTrainLogActivity extends BaseActivity implements ExamineTypeView {
    private VRefreshLayout mVRefresh;
    private AutoLoadRecyclerView mRvCommon;
    private ExamineAdapter mAdapter;
    private WrapperAdapter mWrapperAdapter;
    /**
     * PAGE is the next page to request, and a response only moves it forward when the response
     * holds items.
     */
    private int PAGE_SIZE = 10, PAGE = 1;
    /**
     * Set by the refresh listener before each request and read when the response arrives. It
     * starts as true, so the first load is treated as a refresh.
     */
    private boolean isRefresh = true;
    private ExamineTypePre mPresenter;
    /**
     * The single backing list for ExamineAdapter. Every change to it is followed by a notify call
     * on the wrapper adapter.
     */
    private List<MangerTypeBean> mCurrentData = new ArrayList<>();

    @Override
    protected int getViewId() {
        return R.layout.activity_manager_train_log;
    }

    @Override
    protected void initData() {
        mPresenter = new ExamineTypePre(this);
        setTvGlobalTitleName("培训记录");
        setBtGlobalLeft(R.drawable.icon_back_white);
        onClick(mBtTitleLeft, new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                finish();
            }
        });
        mVRefresh = (VRefreshLayout) findViewById(R.id.refresh_contain);
        mRvCommon = (AutoLoadRecyclerView) findViewById(R.id.rcv_examine_list);
        mRvCommon.setLayoutManager(new LinearLayoutManager(this));
        // On refresh the request always asks for page 1, but PAGE is only reset to 1 once the
        // response comes back in getExamineListOk.
        mRvCommon.setRefLoadListener(mVRefresh, new RefLoadListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                mPresenter.getTrainByType(UserDao.getLoginInfo().getCompany_id(), UserDao.getLoginInfo().getUser_id(),
                        "3", 1, PAGE_SIZE);
            }

            @Override
            public void onLoadMore() {
                isRefresh = false;
                mPresenter.getTrainByType(UserDao.getLoginInfo().getCompany_id(), UserDao.getLoginInfo().getUser_id(),
                        "3", PAGE, PAGE_SIZE);
            }
        });
        mAdapter = new ExamineAdapter();
        mWrapperAdapter = new WrapperAdapter(mAdapter);
        View view = View.inflate(mContext, R.layout.empty_train_log, null);
        RelayoutViewTool.relayoutViewWithScale(view, MyApplication.mScreenWidthScale);
        TextView tvJumpToTrain = (TextView) view.findViewById(R.id.tv_jump_to_train);
        // ORing in the underline flag keeps the paint's existing flags and adds the underline.
        tvJumpToTrain.getPaint().setFlags(tvJumpToTrain.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        onClick(tvJumpToTrain, new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                startActivity(new Intent(mContext, AddTrainActivity.class));
            }
        });
        // This layout is registered as the wrapper's empty view. It is inflated and scaled once
        // here, not per bind.
        mWrapperAdapter.setEmpty(view);
        mRvCommon.setAdapter(mWrapperAdapter);
        // Load-more stays off until the first page tells us whether there is more to fetch.
        mRvCommon.hasMoreData(false);
        mPresenter.getTrainByType(UserDao.getLoginInfo().getCompany_id(), UserDao.getLoginInfo().getUser_id(),
                "3", PAGE, PAGE_SIZE);
    }

    @Override
    public void showLoadingComplete() {
        super.showLoadingComplete();
        // Ends the refresh or load-more indicator, whichever request just finished.
        mRvCommon.loadFinish();
    }

    @Override
    public void getExamineListOk(List<MangerTypeBean> data) {
        if (isRefresh) {
            mCurrentData.clear();
            PAGE = 1;
        }
        if (data != null && data.size() > 0) {
            if (data.size() == PAGE_SIZE) mRvCommon.hasMoreData(true);
            else mRvCommon.hasMoreData(false);
            PAGE++;
        } else {
            // The null result is replaced with an empty list so that the addAll below does not
            // need a separate branch.
            data = new ArrayList<>();
            if (!isRefresh) {
                toastShort("没有更多数据了");
            }
            mRvCommon.hasMoreData(false);
        }
        mCurrentData.addAll(data);
        mWrapperAdapter.notifyDataSetChanged();
    }

    @Override
    public void deleteExmaineOk(int position) {
        // The position must be an index into mCurrentData. notifyItemRemoved is used instead of a
        // full refresh so the removal animates.
        mCurrentData.remove(position);
        mWrapperAdapter.notifyItemRemoved(position);
    }

    class ExamineAdapter extends RecyclerView.Adapter<ExaminTypeHolder> {
        @Override
        public ExaminTypeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(mContext, R.layout.item_examine_type_view, null);
            RelayoutViewTool.relayoutViewWithScale(view, MyApplication.mScreenWidthScale);
            return new ExaminTypeHolder(view);
        }

        @Override
        public void onBindViewHolder(ExaminTypeHolder holder, int position) {
            holder.display(mCurrentData.get(position), position);
        }

        @Override
        public int getItemCount() {
            return mCurrentData.size();
        }
    }

    class ExaminTypeHolder extends RecyclerView.ViewHolder {
        private TextView mTvExamienName, mTvExamienStatus;
        private Button mBtCheckResult;

        public ExaminTypeHolder(View itemView) {
            super(itemView);
            mTvExamienName = (TextView) itemView.findViewById(R.id.tv_examine_title);
            mTvExamienStatus = (TextView) itemView.findViewById(R.id.tv_examine_status);
            mBtCheckResult = (Button) itemView.findViewById(R.id.bt_check_result);
        }

        public void display(final MangerTypeBean mangerTypeBean, int postion) {
            mTvExamienName.setText(StringUtil.trimString(mangerTypeBean.getName()));
            // The status text is fixed because this screen only ever requests ended trainings.
            mTvExamienStatus.setText("已结束");
            mBtCheckResult.setVisibility(View.VISIBLE);
            mBtCheckResult.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any open TrainResultActivity is closed first and this log is finished
                    // afterwards, so only one result screen stays on the stack. The row itself and
                    // its button do the same thing.
                    finshActvityByName(TrainResultActivity.class);
                    startActivity(TrainResultActivity.createIntent(mContext, mangerTypeBean.getId()));
                    finish();
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finshActvityByName(TrainResultActivity.class);
                    startActivity(TrainResultActivity.createIntent(mContext, mangerTypeBean.getId()));
                    finish();
                }
            });
        }
    }
}

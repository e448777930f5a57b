/*
 * Shows a paginated list of exam records for the logged-in user, requested from ExamineTypePre
 * with type "3" and the user's company and user ids. initData wires the refresh layout, the list
 * and an empty view, then asks for the first page. The refresh and load-more callbacks set
 * isRefresh before asking for page 1 or PAGE, and getExamineListOk reads that flag to decide
 * whether to replace or append mCurrentData and advance PAGE. The inner adapter binds rows from
 * mCurrentData and is wrapped in WrapperAdapter so it can carry the empty view, and tapping a row
 * opens that record's result screen.
 */
package com.ralsaza.video.ui.manager.exam;

import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsaza.video.R;
import com.ralsaza.video.base.BaseActivity;
import com.ralsaza.video.base.MyApplication;
import com.ralsaza.video.base.RelayoutViewTool;
import com.ralsaza.video.base.StringUtil;
import com.ralsaza.video.base.WrapperAdapter;
import com.ralsaza.video.dao.UserDao;
import com.ralsaza.video.model.MangerTypeBean;
import com.ralsaza.video.widget.AutoLoadRecyclerView;
import com.ralsaza.video.widget.RefLoadListener;
import com.ralsaza.video.widget.VRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class ManagerExamineLogActivity extends BaseActivity implements ExamineTypeView {
    private AutoLoadRecyclerView mRvCommon;
    private ExamineAdapter mAdapter;
    private WrapperAdapter mWrapperAdapter;
    private VRefreshLayout mVRefresh;
    private ExamineTypePre mPresenter;
    /**
     * Number of items per request; a reply with exactly this many rows is taken to mean another
     * page may exist.
     */
    private int PAGE_SIZE = 10;
    /**
     * Next page to ask for on load more; it starts at 1 and moves forward only after a non-empty
     * reply.
     */
    private int PAGE = 1;
    /**
     * Set before each request and read in getExamineListOk; it starts true so the first reply
     * replaces the list.
     */
    private boolean isRefresh = true;
    private List<MangerTypeBean> mCurrentData = new ArrayList<>();

    @Override
    protected void initData() {
        mPresenter = new ExamineTypePre(this);
        setTvGlobalTitleName("考试记录");
        setBtGlobalLeft(R.drawable.icon_back_white);
        onClick(mBtTitleLeft, new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                finish();
            }
        });
        //下拉列表
        mVRefresh = findViewById(R.id.refresh_contain);
        mRvCommon = findViewById(R.id.rcv_examine_list);
        mRvCommon.setLayoutManager(new LinearLayoutManager(this));
        mRvCommon.setRefLoadListener(mVRefresh, new RefLoadListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                // Refresh always asks for page 1 rather than PAGE; PAGE itself is reset only when
                // the reply arrives.
                mPresenter.getExamineByType(UserDao.getLoginInfo().getCompany_id(), UserDao.getLoginInfo().getUser_id(),
                        "3", 1, PAGE_SIZE);
            }

            @Override
            public void onLoadMore() {
                isRefresh = false;
                mPresenter.getExamineByType(UserDao.getLoginInfo().getCompany_id(), UserDao.getLoginInfo().getUser_id(),
                        "3", PAGE, PAGE_SIZE);
            }
        });
        mAdapter = new ExamineAdapter();
        mWrapperAdapter = new WrapperAdapter(mAdapter);
        //设置空布局
        View emptyView = View.inflate(mContext, R.layout.empty_examine_log, null);
        RelayoutViewTool.relayoutViewWithScale(emptyView, MyApplication.mScreenWidthScale);
        TextView tvJump = emptyView.findViewById(R.id.tv_jump_to_examine);
        // ORs in the underline flag so the paint's other text flags stay set.
        tvJump.getPaint().setFlags(tvJump.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        onClick(tvJump, new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                startActivity(new Intent(mContext, AddExamineActivity.class));
            }
        });
        mWrapperAdapter.setEmpty(emptyView);
        mRvCommon.setAdapter(mWrapperAdapter);
        // Load more stays off until a reply returns a full page.
        mRvCommon.hasMoreData(false);

        // The first load uses PAGE, which is still 1, while isRefresh is still true, so its reply
        // is handled like a refresh.
        mPresenter.getExamineByType(UserDao.getLoginInfo().getCompany_id(), UserDao.getLoginInfo().getUser_id(),
                "3", PAGE, PAGE_SIZE);
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_manager_examine_log;
    }


    class ExaminTypeHolder extends RecyclerView.ViewHolder {
        private TextView mTvExamienName;
        private ImageView mIvCancel;
        private TextView mTvExamienStatus;
        private Button mBtCheckResult;

        public ExaminTypeHolder(View itemView) {
            super(itemView);
            mTvExamienName = itemView.findViewById(R.id.tv_examine_title);
            mTvExamienStatus = itemView.findViewById(R.id.tv_examine_status);
            mBtCheckResult = itemView.findViewById(R.id.bt_check_result);
            mIvCancel = itemView.findViewById(R.id.iv_cancel);
        }

        public void display(final MangerTypeBean mangerTypeBean, int position) {
            mTvExamienName.setText(StringUtil.trimString(mangerTypeBean.getName()));
            // Status text is fixed and not read from the bean.
            mTvExamienStatus.setText("已结束");
            mBtCheckResult.setVisibility(View.VISIBLE);
            mBtCheckResult.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Calls finshActvityByName with ExamineResultActivity, starts one for this
                    // record's id, then finishes this list; the row click below does the same.
                    finshActvityByName(ExamineResultActivity.class);
                    startActivity(ExamineResultActivity.caeateIntent(mContext, mangerTypeBean.getId()));
                    finish();
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finshActvityByName(ExamineResultActivity.class);
                    startActivity(ExamineResultActivity.caeateIntent(mContext, mangerTypeBean.getId()));
                    finish();
                }
            });
        }
    }

    @Override
    public void showLoadingComplete() {
        super.showLoadingComplete();
        // Ends the list's current refresh or load-more round after the base handling runs.
        mRvCommon.loadFinish();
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

    @Override
    public void getExamineListOk(List<MangerTypeBean> data) {
        // Example with PAGE_SIZE 10: a first reply of 10 rows clears the list, sets PAGE to 1,
        // enables load more and moves PAGE to 2. A load-more reply of 4 rows then appends them,
        // disables load more and moves PAGE to 3.
        if (isRefresh) {
            mCurrentData.clear();
            PAGE = 1;
        }
        if (data != null && data.size() > 0) {
            if (data.size() == PAGE_SIZE) {
                mRvCommon.hasMoreData(true);
            } else {
                mRvCommon.hasMoreData(false);
            }
            PAGE++;
        } else {
            // A null or empty reply adds nothing and leaves PAGE alone; the toast is shown only
            // for load more.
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
    public void deleteExmaineOk(int pos) {
        // pos indexes mCurrentData and is passed unchanged to the wrapper adapter.
        mCurrentData.remove(pos);
        mWrapperAdapter.notifyItemRemoved(pos);
    }
}

/*
 * Lists the logged-in user's question records page by page, with pull-to-refresh, load-more and a
 * type filter chosen from a drop-down menu. initData wires the list and adapter, then loads menu
 * position 1. The right title button opens SelectQuestionTypePop, whose choice goes through
 * getQuestionLogByType to set mQuestiontype and reload page 1. QuestionLogPre answers through
 * getQuestionLogOk, which replaces or extends mCurrentData and advances PAGE, and each row opens
 * ShowQuestionLogActivity with its record id.
 */
package com.ralsaza.video.ui.mine;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralsaza.video.R;
import com.ralsaza.video.base.BaseActivity;
import com.ralsaza.video.base.MyApplication;
import com.ralsaza.video.base.RelayoutViewTool;
import com.ralsaza.video.base.StringUtil;
import com.ralsaza.video.base.WrapperAdapter;
import com.ralsaza.video.dao.UserDao;
import com.ralsaza.video.dialog.SelectQuestionTypePop;
import com.ralsaza.video.model.QuestionDetailBean;
import com.ralsaza.video.model.QuestionLogBean;
import com.ralsaza.video.widget.AutoLoadRecyclerView;
import com.ralsaza.video.widget.RefLoadListener;
import com.ralsaza.video.widget.VRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class MineQuestionLogActivity extends BaseActivity implements QuestionLogView, View.OnClickListener {
    private QuestionLogPre mPresenter;
    /**
     * True while the pending request is a first-page reload; getQuestionLogOk reads it to clear
     * old rows before adding new ones.
     */
    private boolean isRefresh;
    private VRefreshLayout mVRefresh;
    private AutoLoadRecyclerView mRvCommon;
    private QuestionLogAdapter mAdapter;
    private WrapperAdapter mWrapperAdapter;
    private int PAGE_SIZE = 10;
    /**
     * Next page for load-more: reset to 1 on every reload and incremented after each non-empty
     * result.
     */
    private int PAGE = 1;
    /**
     * Current type filter, sent with every request, reloads and load-more alike, so paging stays
     * within the chosen type.
     */
    private String mQuestiontype = "";
    /**
     * Shared by reference with QuestionLogAdapter; it is changed in place and followed by a notify
     * on the wrapper.
     */
    private List<QuestionLogBean> mCurrentData = new ArrayList<QuestionLogBean>();

    @Override
    protected void initData() {
        mPresenter = new QuestionLogPre(this);
        setTvGlobalTitleName(getResources().getString(R.string.error_question_list));
        setBtGlobalLeft(R.drawable.icon_back_white);
        setBtGlobalRight(R.drawable.icon_select_menu);

        mBtTitleLeft.setOnClickListener(this);
        mBtTitleRight.setOnClickListener(this);
        mVRefresh = (VRefreshLayout) findViewById(R.id.refresh_contain);
        mRvCommon = (AutoLoadRecyclerView) findViewById(R.id.rv_common_list);
        mRvCommon.setLayoutManager(new LinearLayoutManager(this));
        // Refresh always requests page 1 and load-more the current PAGE, both with the current
        // filter.
        mRvCommon.setRefLoadListener(mVRefresh, new RefLoadListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                mPresenter.getQuestionLog("" + UserDao.getLoginInfo().getUser_id(), 1, PAGE_SIZE, mQuestiontype);
            }

            @Override
            public void onLoadMore() {
                isRefresh = false;
                mPresenter.getQuestionLog("" + UserDao.getLoginInfo().getUser_id(), PAGE, PAGE_SIZE, mQuestiontype);
            }
        });
        mAdapter = new QuestionLogAdapter(this, mCurrentData);
        mWrapperAdapter = new WrapperAdapter(mAdapter);
        View empty = View.inflate(mContext, R.layout.empty_question_log, null);
        RelayoutViewTool.relayoutViewWithScale(empty, MyApplication.mScreenWidthScale);
        mWrapperAdapter.setEmpty(empty);
        mRvCommon.setAdapter(mWrapperAdapter);
        // The first load uses menu position 1, which sets the filter to an empty string.
        getQuestionLogByType(1);
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_mine_question_log;
    }

    @Override
    public void onClick(View v) {
        if (v == mBtTitleLeft) {
            finish();
        }else if (v == mBtTitleRight) {
            showTypePop();
        }
    }

    private void showTypePop() {
        // The popup gets the current filter value, and the position picked there reloads the list
        // through getQuestionLogByType.
        SelectQuestionTypePop selectTypePop = new SelectQuestionTypePop(this, mQuestiontype, new SelectQuestionTypePop.SelectMenuListener() {
            @Override
            public void selectMenuType(int type) {
                getQuestionLogByType(type);
            }
        });
        selectTypePop.showAsDropDown(mBtTitleRight);
    }

    // maps the menu position to the question type sent to the server
    private void getQuestionLogByType(int type) {
        // Menu position to filter, e.g. position 4 sends "1" and position 2 sends "2"; a position
        // outside 1 to 4 keeps the previous filter but still reloads page 1.
        if (type == 1) {
            mQuestiontype = "";
        }else if (type == 2) {
            mQuestiontype = "2";
        }else if (type == 3) {
            mQuestiontype = "3";
        }else if (type == 4) {
            mQuestiontype = "1";
        }
        // Marking a reload makes the callback drop rows of the previous filter instead of
        // appending to them.
        isRefresh = true;
        PAGE = 1;
        mPresenter.getQuestionLog("" + UserDao.getLoginInfo().getUser_id(), PAGE, PAGE_SIZE, mQuestiontype);
    }

    @Override
    public void showLoadingComplete() {
        // Also ends the list's own loading state when the presenter reports that a request has
        // finished.
        super.showLoadingComplete();
        mRvCommon.loadFinish();
    }

    @Override
    public void getQuestionLogOk(List<QuestionLogBean> list) {

        if (isRefresh) {
            mCurrentData.clear();
            PAGE = 1;
        }
        // A null or empty answer ends paging; the no-more-data toast appears only for load-more.
        if (list == null || list.size() <= 0) {
            list = new ArrayList<QuestionLogBean>();
            if (!isRefresh) {
                toastShort("没有更多数据了");
            }
            mRvCommon.hasMoreData(false);
        } else {
            if (list.size() == PAGE_SIZE) {
                mRvCommon.hasMoreData(true);
            } else {
                mRvCommon.hasMoreData(false);
            }
            PAGE++;
        }
        mCurrentData.addAll(list);
        mWrapperAdapter.notifyDataSetChanged();
    }

    @Override
    public void getQuestionDetailOk(QuestionDetailBean data) {

    }

    /**
     * Inner adapter over the activity's list; each bind trims the text and sets its click targets.
     */
    class QuestionLogAdapter extends RecyclerView.Adapter<QuestionLogAdapter.VideoItemHolder> {
        private Context mContext;
        private List<QuestionLogBean> mDataList;

        public QuestionLogAdapter(Context context, List<QuestionLogBean> list) {
            mContext = context;
            mDataList = list;
        }

        @Override
        public VideoItemHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = View.inflate(mContext, R.layout.item_question_log, null);
            RelayoutViewTool.relayoutViewWithScale(view, MyApplication.mScreenWidthScale);
            VideoItemHolder holder = new VideoItemHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(VideoItemHolder videoItemHolder, int i) {
            videoItemHolder.disPlay(mDataList.get(i));
        }

        @Override
        public int getItemCount() {
            return mDataList.size();
        }

        class VideoItemHolder extends RecyclerView.ViewHolder {

            private TextView mTvQuestionTitle;
            private TextView mTvQuestionCate;

            public VideoItemHolder(View itemView) {
                super(itemView);
                mTvQuestionTitle = (TextView) itemView.findViewById(R.id.tv_question_title);
                mTvQuestionCate = (TextView) itemView.findViewById(R.id.tv_question_cate);
            }

            /**
             * Both the study button and the whole row open ShowQuestionLogActivity with the
             * record's id, and the listeners are set again on every bind.
             */
            public void disPlay(final QuestionLogBean questionLogBean) {
                mTvQuestionTitle.setText(StringUtil.trimString(questionLogBean.getQuestion_name()));
                mTvQuestionCate.setText(StringUtil.trimString(questionLogBean.getCate_name()));
                itemView.findViewById(R.id.bt_study_video).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(ShowQuestionLogActivity.createIntent(mContext,questionLogBean.getId()));
                    }
                });
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(ShowQuestionLogActivity.createIntent(mContext,questionLogBean.getId()));
                    }
                });
            }

        }
    }

}

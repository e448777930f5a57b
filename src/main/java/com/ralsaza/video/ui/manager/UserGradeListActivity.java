/*
 * Shows a paged list of exam results for one examine id, either a score ranking (grade type 1) or
 * a list of people who did not pass (any other type), switched from a drop-down menu. Requests go
 * through UserGradePre, and results come back through getUserGradeListOk. PAGE, isRefresh and
 * mGradeType are shared between the refresh and load-more callbacks, showTypeView and the result
 * handler. Together they decide whether a response replaces or extends mCurrentData. In the
 * ranking, the first three people of a refreshed first page are moved out of the list into a
 * header of three UserGradeView slots.
 */
package com.ralsaza.video.ui.manager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralsaza.video.R;
import com.ralsaza.video.base.BaseActivity;
import com.ralsaza.video.base.MyApplication;
import com.ralsaza.video.base.RelayoutViewTool;
import com.ralsaza.video.base.StringUtil;
import com.ralsaza.video.base.WrapperAdapter;
import com.ralsaza.video.dao.UserDao;
import com.ralsaza.video.dialog.SelectGradeTypePop;
import com.ralsaza.video.model.UserGradeItemBean;
import com.ralsaza.video.model.UserRankBean;
import com.ralsaza.video.widget.AutoLoadRecyclerView;
import com.ralsaza.video.widget.RefLoadListener;
import com.ralsaza.video.widget.UserGradeView;
import com.ralsaza.video.widget.VRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 成绩排名列表
 */
public class UserGradeListActivity extends BaseActivity implements View.OnClickListener, UserGreadListView {

    /**
     * Intent extra keys written by createIntent and read back in initData.
     */
    private static String GRADE_TYPE = "grade_type";
    private static String EXAMINE_ID = "examine_id";

    private VRefreshLayout mVRefresh;
    private AutoLoadRecyclerView mRvCommon;
    private UserGradeView mUgvUser1;
    private UserGradeView mUgvUser2;
    private UserGradeView mUgvUser3;
    private View mHeaderView;
    private UserGradePre mPresenter;
    private TextView mTvWarnText;

    private boolean isRefresh;
    /**
     * Next page to request on load-more. It is reset to 1 when the type changes or a refresh
     * result arrives, and raised by one after each non-empty response.
     */
    private int PAGE = 1;
    private final int PAGE_SIZE = 20;
    private int mGradeType;
    private String mExamineId;
    private List<UserGradeItemBean> mCurrentData = new ArrayList<>();
    private List<UserGradeItemBean> bannerData = new ArrayList<>();

    private UsreGradeAdapter mAdapter;
    private WrapperAdapter mWrapperAdapter;


    public static Intent createIntent(Context context, int gradeType, String examineId) {
        Intent intent = new Intent(context, UserGradeListActivity.class);
        intent.putExtra(GRADE_TYPE, gradeType);
        intent.putExtra(EXAMINE_ID, examineId);
        return intent;
    }

    @Override
    protected void initData() {
        mPresenter = new UserGradePre(this);
        Intent intent = getIntent();
        mGradeType = intent.getIntExtra(GRADE_TYPE, 1);
        mExamineId = intent.getStringExtra(EXAMINE_ID);
        // Without an examine id there is nothing to query, so the activity closes before any view
        // is set up. The grade type defaults to 1, the ranking.
        if (TextUtils.isEmpty(mExamineId)) {
            finish();
        } else {
            setBtGlobalLeft(R.drawable.icon_back_white);
            setBtGlobalRight(R.drawable.icon_select_menu);
            mBtTitleLeft.setOnClickListener(this);
            mBtTitleRight.setOnClickListener(this);

            mTvWarnText = (TextView) findViewById(R.id.tv_warn_text);
            mVRefresh = (VRefreshLayout) findViewById(R.id.refresh_contain);
            mRvCommon = (AutoLoadRecyclerView) findViewById(R.id.rcv_user_grade_list);
            mRvCommon.setLayoutManager(new LinearLayoutManager(this));
            mRvCommon.setRefLoadListener(mVRefresh, new RefLoadListener() {
                @Override
                public void onRefresh() {
                    // A refresh always asks for page 1 and marks the next response to replace the
                    // list; load-more asks for PAGE and marks the response to be appended.
                    isRefresh = true;
                    if (mGradeType == 1) {
                        mPresenter.userGradeList(mExamineId, UserDao.getLoginInfo().getUser_id(), 1, PAGE_SIZE);
                    } else {
                        mPresenter.userNopassList(mExamineId, UserDao.getLoginInfo().getUser_id(), 1, PAGE_SIZE);
                    }
                }

                @Override
                public void onLoadMore() {
                    isRefresh = false;

                    if (mGradeType == 1) {
                        mPresenter.userGradeList(mExamineId, UserDao.getLoginInfo().getUser_id(), PAGE, PAGE_SIZE);
                    } else {
                        mPresenter.userNopassList(mExamineId, UserDao.getLoginInfo().getUser_id(), PAGE, PAGE_SIZE);
                    }

                }
            });
            mHeaderView = View.inflate(mContext, R.layout.user_grade_list_header, null);
            mUgvUser1 = (UserGradeView) mHeaderView.findViewById(R.id.ugv_user_1);
            mUgvUser2 = (UserGradeView) mHeaderView.findViewById(R.id.ugv_user_2);
            mUgvUser3 = (UserGradeView) mHeaderView.findViewById(R.id.ugv_user_3);
            RelayoutViewTool.relayoutViewWithScale(mHeaderView, MyApplication.mScreenWidthScale);
            mAdapter = new UsreGradeAdapter();
            mWrapperAdapter = new WrapperAdapter(mAdapter);
            mWrapperAdapter.addHeader(mHeaderView);
            mRvCommon.setAdapter(mWrapperAdapter);
            // Load-more stays off until a response shows whether a full page came back.
            mRvCommon.hasMoreData(false);
            showTypeView(mGradeType);
        }
    }

    @Override
    public void showLoadingComplete() {
        super.showLoadingComplete();
        // Also calls loadFinish on the list whenever the base class completes its loading
        // indicator.
        mRvCommon.loadFinish();
    }


    @Override
    public void onClick(View v) {
        if (v == mBtTitleLeft) {
            finish();
        } else if (v == mBtTitleRight) {
            showTypePop();
        }
    }

    private void showTypeView(int gradeType) {
        // Switching type resets paging and marks the response as a refresh, so the new list
        // replaces the old one instead of being appended to it.
        isRefresh = true;
        mGradeType = gradeType;
        PAGE = 1;
        if (gradeType == 1) {
            mTvWarnText.setVisibility(View.VISIBLE);
            setTvGlobalTitleName("成绩排名");
            mPresenter.userGradeList(mExamineId, UserDao.getLoginInfo().getUser_id(), PAGE, PAGE_SIZE);
        } else {
            mTvWarnText.setVisibility(View.GONE);
            setTvGlobalTitleName("不合格人员名单");
            mPresenter.userNopassList(mExamineId, UserDao.getLoginInfo().getUser_id(), PAGE, PAGE_SIZE);
        }
    }

    /**
     * The chosen menu type is passed straight to showTypeView, which reloads from page 1.
     */
    private void showTypePop() {
        SelectGradeTypePop pop = new SelectGradeTypePop(this, new SelectGradeTypePop.SelectMenuListener() {
            @Override
            public void selectMenuType(int menuType) {
                showTypeView(menuType);
            }
        });
        pop.showAsDropDown(mBtTitleRight);
    }


    @Override
    public void getUserGradeListOk(List<UserGradeItemBean> userGradeList) {
        // The failing list has no top three, so its header is hidden and removed from the wrapper.
        if (mGradeType == 2) {
            bannerData.clear();
            mHeaderView.setVisibility(View.GONE);
            mWrapperAdapter.removeHeaderView();
        }
        // PAGE is set to 1 here and raised below, so a non-empty first page leaves it at 2.
        if (isRefresh) {
            mCurrentData.clear();
            PAGE = 1;
        }
        // A null or empty response becomes an empty list so the steps below still run. Paging
        // stops, and a toast follows only an empty load-more.
        if (null == userGradeList || userGradeList.size() <= 0) {
            userGradeList = new ArrayList<>();
            if (!isRefresh) {
                toastShort("没有更多数据了");
            }
            mRvCommon.hasMoreData(false);
        } else {
            // A full page suggests more may follow: 20 items enable load-more, while 13 disable
            // it.
            if (userGradeList.size() == PAGE_SIZE) {
                mRvCommon.hasMoreData(true);
            } else {
                mRvCommon.hasMoreData(false);
            }
            PAGE++;
        }
        // on the first page of the ranking the top three go to the header
        if (mGradeType == 1 && isRefresh) {
            // The header is removed and added again because a previous failing-list response may
            // have removed it.
            bannerData.clear();
            mWrapperAdapter.removeHeaderView();
            mWrapperAdapter.addHeader(mHeaderView);
            // Items 0 to 2 fill bannerData and the rest go to the list, so 20 items give 3 in the
            // header and 17 rows. Load-more pages skip this split and append every item.
            for (int index = 0; index < userGradeList.size(); index++) {
                if (index != 0 && index != 1 && index != 2) {
                    mCurrentData.add(userGradeList.get(index));
                } else {
                    bannerData.add(userGradeList.get(index));
                }
            }
            bindBanner(bannerData);
        } else {
            mCurrentData.addAll(userGradeList);
        }


        // Both the inner adapter and the wrapper, which is the adapter attached to the
        // RecyclerView, are notified.
        mAdapter.notifyDataSetChanged();
        mWrapperAdapter.notifyDataSetChanged();
    }

    @Override
    public void getUserRankListOk(List<UserRankBean> userRankList) {
    }

    /**
     * An empty list hides the header. Otherwise all three slots are hidden first, so a list of 2
     * shows slots 1 and 2 and keeps slot 3 hidden.
     */
    private void bindBanner(List<UserGradeItemBean> bannerData) {
        // Each header item is given its rank, 1 to 3, before its slot binds it; getUserGradeListOk
        // never passes more than three items.
        if (bannerData.size() > 0) {
            mHeaderView.setVisibility(View.VISIBLE);
            mUgvUser1.setVisibility(View.GONE);
            mUgvUser2.setVisibility(View.GONE);
            mUgvUser3.setVisibility(View.GONE);
            for (int i = 1; i < bannerData.size() + 1; i++) {
                bannerData.get(i - 1).setRankNumber(i);
                if (i == 1) {
                    mUgvUser1.setVisibility(View.VISIBLE);
                    mUgvUser1.bindData(bannerData.get(i - 1));
                } else if (i == 2) {
                    mUgvUser2.setVisibility(View.VISIBLE);
                    mUgvUser2.bindData(bannerData.get(i - 1));
                } else if (i == 3) {
                    mUgvUser3.setVisibility(View.VISIBLE);
                    mUgvUser3.bindData(bannerData.get(i - 1));
                }
            }
        } else {
            mHeaderView.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_user_grade_list;
    }

    class UsreGradeAdapter extends RecyclerView.Adapter<UserGradeHolder> {

        @Override
        public UserGradeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(mContext, R.layout.item_rank_person_view, null);
            RelayoutViewTool.relayoutViewWithScale(view, MyApplication.mScreenWidthScale);
            return new UserGradeHolder(view);
        }

        @Override
        public void onBindViewHolder(UserGradeHolder holder, int position) {
            holder.display(mCurrentData.get(position), position);
        }

        @Override
        public int getItemCount() {
            return mCurrentData.size();
        }
    }

    class UserGradeHolder extends RecyclerView.ViewHolder {

        private TextView mTvRankNumber;
        private SimpleDraweeView mSdUserAvatar;
        private TextView mTvRankUserName;
        private TextView mTvRankDepart;
        private TextView mTvRankTime;

        public UserGradeHolder(View itemView) {
            super(itemView);
            mTvRankNumber = (TextView) itemView.findViewById(R.id.tv_rank_number);
            mTvRankUserName = (TextView) itemView.findViewById(R.id.tv_user_name);
            mTvRankDepart = (TextView) itemView.findViewById(R.id.tv_user_department);
            mTvRankTime = (TextView) itemView.findViewById(R.id.tv_rank_time);
            mSdUserAvatar = (SimpleDraweeView) itemView.findViewById(R.id.sd_user_avatar);
        }

        /**
         * Rank text is position plus 4 in the ranking and position plus 1 in the failing list. The
         * first row shows 4 or 1, and position 17, the first load-more item after a full first
         * page, shows 21 in the ranking.
         */
        public void display(UserGradeItemBean detailBean, int position) {
            // the ranking's list starts after the top three shown in the header
            mTvRankNumber.setText((position + (mGradeType == 1 ? 4 : 1)) + "");
            mTvRankUserName.setText(StringUtil.trimString(detailBean.getTruename()));
            mTvRankDepart.setText(StringUtil.trimString(detailBean.getDepartment_name()));
            mTvRankTime.setText(StringUtil.trimString(detailBean.getExam_question_score() + "") + "分");
            mSdUserAvatar.setImageURI(Uri.parse(StringUtil.trimString(detailBean.getThumb_url())));
        }
    }
}

/*
 * Shows a ranked list of users for one training, with the first three entries in a header and the
 * rest as rows below. initData reads the training id and rank type from the intent, wires the
 * refreshable list and header, then calls showTypeView, which asks UserGradePre for the rank list.
 * The presenter answers through getUserRankListOk, which uses the shared isRefresh flag to decide
 * whether to replace or append the rows. For type 10 it also splits off the top three into
 * bannerData for the header. Picking a type from the title-bar popup runs showTypeView again,
 * refetching the list with the new type.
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
import com.ralsaza.video.dialog.SelectRankTypePop;
import com.ralsaza.video.model.UserGradeItemBean;
import com.ralsaza.video.model.UserRankBean;
import com.ralsaza.video.widget.AutoLoadRecyclerView;
import com.ralsaza.video.widget.RefLoadListener;
import com.ralsaza.video.widget.UserRankView;
import com.ralsaza.video.widget.VRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class UserRankListActivity extends BaseActivity implements View.OnClickListener, UserGreadListView {

    private VRefreshLayout mVRefresh;
    private AutoLoadRecyclerView mRvCommon;
    private TextView mTvWarnText;
    private UsreGradeAdapter mAdapter;
    private WrapperAdapter mWrapperAdapter;
    private View mHeaderView;
    private UserRankView mUgvUser1;
    private UserRankView mUgvUser2;
    private UserRankView mUgvUser3;

    private int mRankType; //10: 人员完成名单
    private String mTrainId;
    private UserGradePre mPresenter;
    /**
     * Rows shown by UsreGradeAdapter. For type 10 these are the entries after the first three, and
     * for other types the whole result.
     */
    private List<UserRankBean> mCurrentData = new ArrayList<>();
    /**
     * Up to three leading entries of a type-10 refresh, shown in the header.
     */
    private List<UserRankBean> bannerData = new ArrayList<>();

    /**
     * True when the next response should replace the rows. onRefresh and showTypeView set it,
     * onLoadMore clears it, and getUserRankListOk reads it.
     */
    private boolean isRefresh;
    private static String RANK_TYPE = "rank_type";
    private static String TRAIN_ID = "train_id";

    /**
     * A training id is required; without it initData finishes the activity. The rank type falls
     * back to 10 when absent.
     */
    public static Intent createIntent(Context context,int rankType,String trainId){
        Intent intent = new Intent(context,UserRankListActivity.class);
        intent.putExtra(RANK_TYPE,rankType);
        intent.putExtra(TRAIN_ID,trainId);
        return intent;
    }

    @Override
    protected void initData() {
        mPresenter = new UserGradePre(this);
        Intent intent = getIntent();
        mRankType = intent.getIntExtra(RANK_TYPE, 10);
        mTrainId = intent.getStringExtra(TRAIN_ID);

        // With no training id the activity closes before any view or the adapter is set up, so
        // nothing is requested.
        if (TextUtils.isEmpty(mTrainId)){
            finish();
        }else {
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
                    isRefresh = true;
                    // The login info is read again on every request, so the user and company ids
                    // come from the current login each time.
                    mPresenter.userRankList(mTrainId, UserDao.getLoginInfo().getUser_id(), UserDao.getLoginInfo().getCompany_id(),mRankType);
                }

                @Override
                public void onLoadMore() {
                    isRefresh = false;
                    mPresenter.userRankList(mTrainId, UserDao.getLoginInfo().getUser_id(), UserDao.getLoginInfo().getCompany_id(),mRankType);
                }
            });

            mHeaderView = View.inflate(mContext, R.layout.user_grade_rank_header, null);
            mUgvUser1 = (UserRankView) mHeaderView.findViewById(R.id.ugv_user_1);
            mUgvUser2 = (UserRankView) mHeaderView.findViewById(R.id.ugv_user_2);
            mUgvUser3 = (UserRankView) mHeaderView.findViewById(R.id.ugv_user_3);
            // Scales the header's layout by the screen-width factor, the same scaling the row
            // views get.
            RelayoutViewTool.relayoutViewWithScale(mHeaderView, MyApplication.mScreenWidthScale);

            mAdapter = new UsreGradeAdapter();
            mWrapperAdapter = new WrapperAdapter(mAdapter);
            mWrapperAdapter.addHeader(mHeaderView);
            mRvCommon.setAdapter(mWrapperAdapter);
            // Load-more starts disabled. getUserRankListOk keeps it disabled on every result as
            // well.
            mRvCommon.hasMoreData(false);
            // Triggers the first request, with isRefresh set so the result fills an empty list.
            showTypeView(mRankType);
        }
    }

    /**
     * Besides the base behaviour, ends the list's refresh or load state so its indicator stops.
     */
    @Override
    public void showLoadingComplete() {
        super.showLoadingComplete();
        mRvCommon.loadFinish();
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_user_grade_list;
    }

    @Override
    public void onClick(View v) {
        // The left title button closes the screen, and the right one opens the rank-type popup.
        if (v == mBtTitleLeft){
            finish();
        }else if (v == mBtTitleRight){
            showTypePop();
        }
    }

    /**
     * Sets isRefresh before fetching, so the new type's result replaces the old rows instead of
     * being appended. Type 10 also shows the warning text.
     */
    private void showTypeView(int rankType){
        isRefresh = true;
        mRankType = rankType;
        if (rankType == 10){
            mTvWarnText.setVisibility(View.VISIBLE);
            setTvGlobalTitleName("人员完成名单");
        }else {
            mTvWarnText.setVisibility(View.GONE);
            setTvGlobalTitleName("未完成人员名单");
        }
        mPresenter.userRankList(mTrainId, UserDao.getLoginInfo().getUser_id(), UserDao.getLoginInfo().getCompany_id(), mRankType);
    }

    /**
     * The popup drops below the right title button. A chosen type goes through showTypeView, which
     * updates the title and refetches.
     */
    private void showTypePop(){
        SelectRankTypePop typePop = new SelectRankTypePop(this, new SelectRankTypePop.SelectMenuListener() {
            @Override
            public void selectMenuType(int type) {
                showTypeView(type);
            }
        });
        typePop.showAsDropDown(mBtTitleRight);
    }

    /**
     * Left empty because this screen only calls userRankList and never requests grade lists.
     */
    @Override
    public void getUserGradeListOk(List<UserGradeItemBean> list) {

    }

    @Override
    public void getUserRankListOk(List<UserRankBean> list) {
        // For rank type 5 the header is hidden and detached, and its stored entries are cleared,
        // so every entry of that result goes into the rows.
        if (mRankType == 5){
            bannerData.clear();
            mHeaderView.setVisibility(View.GONE);
            mWrapperAdapter.removeHeaderView();
        }
        if (isRefresh){
            mCurrentData.clear();
        }
        // Either branch marks no more data. A null or empty result becomes an empty list so the
        // code below can run on it. Only a load-more, not a refresh, shows the no-more-data toast.
        if (list != null && list.size() > 0){
            mRvCommon.hasMoreData(false);
        }else {
            list = new ArrayList<>();
            if (!isRefresh)toastShort("没有更多数据了");
            mRvCommon.hasMoreData(false);
        }
        // The header is removed and added again here, so a type-10 refresh puts it back even after
        // a type-5 load detached it.
        if (mRankType == 10 && isRefresh){
            bannerData.clear();
            mWrapperAdapter.removeHeaderView();
            mWrapperAdapter.addHeader(mHeaderView);
            // Example: a result of 5 entries puts indexes 0 to 2 into bannerData and indexes 3 and
            // 4 into the rows.
            for (int i = 0; i < list.size(); i++) {      //提取前3名的数据,单独显示
                if (i == 0 || i == 1 || i == 2){
                    bannerData.add(list.get(i));
                    continue;
                }
                mCurrentData.add(list.get(i));
            }
            bindBanner(bannerData);
        }else {
            mCurrentData.addAll(list);
        }

        // Both adapters are notified, since rows were changed through the inner adapter while the
        // RecyclerView is bound to the wrapper.
        mAdapter.notifyDataSetChanged();
        mWrapperAdapter.notifyDataSetChanged();
    }

    /**
     * Hides all three slots, then shows one slot per entry and stamps ranks 1 to 3 on the beans.
     * With fewer than three entries the unused slots stay hidden. An empty list hides the header.
     */
    private void bindBanner(List<UserRankBean> userList){
        if (userList.size() > 0){
            mHeaderView.setVisibility(View.VISIBLE);
            mUgvUser1.setVisibility(View.GONE);
            mUgvUser2.setVisibility(View.GONE);
            mUgvUser3.setVisibility(View.GONE);
            for (int i = 1; i < userList.size()+1; i++) {
                int index = i-1;
                userList.get(index).setRanknumber(i);
                if (i == 1){
                    mUgvUser1.setVisibility(View.VISIBLE);
                    mUgvUser1.bindData(userList.get(index));
                }else if (i == 2){
                    mUgvUser2.setVisibility(View.VISIBLE);
                    mUgvUser2.bindData(userList.get(index));
                }else if (i == 3){
                    mUgvUser3.setVisibility(View.VISIBLE);
                    mUgvUser3.bindData(userList.get(index));
                }
            }
        }else {
            mHeaderView.setVisibility(View.GONE);
        }
    }

    /**
     * Binds mCurrentData by position. The header is supplied by the wrapper and takes no index
     * here.
     */
    class UsreGradeAdapter extends RecyclerView.Adapter<UserGradeHolder>{
        @Override
        public UserGradeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, then scaled by the screen-width factor like the header.
            View view = View.inflate(mContext, R.layout.item_rank_person_view, null);
            RelayoutViewTool.relayoutViewWithScale(view,MyApplication.mScreenWidthScale);
            return new UserGradeHolder(view);
        }

        @Override
        public void onBindViewHolder(UserGradeHolder holder, int position) {
            holder.display(mCurrentData.get(position),position);
        }

        @Override
        public int getItemCount() {
            return mCurrentData.size();
        }
    }

    class UserGradeHolder extends RecyclerView.ViewHolder{
        private TextView mTvRankNumber;
        private TextView mTvRankUserName;
        private TextView mTvRankDepart;
        private TextView mTvRankTime;
        private SimpleDraweeView mSdUserAvatar;

        public UserGradeHolder(View itemView) {
            super(itemView);
            mTvRankNumber = (TextView) itemView.findViewById(R.id.tv_rank_number);
            mTvRankUserName = (TextView) itemView.findViewById(R.id.tv_user_name);
            mTvRankDepart = (TextView) itemView.findViewById(R.id.tv_user_department);
            mTvRankTime = (TextView) itemView.findViewById(R.id.tv_rank_time);
            mSdUserAvatar = (SimpleDraweeView) itemView.findViewById(R.id.sd_user_avatar);
        }

        public void display(UserRankBean item,int position){

            // For type 10 the top three live in the header, so row position 0 shows rank 4. For
            // other types position 0 shows rank 1.
            mTvRankNumber.setText((position + (mRankType == 10 ? 4 : 1))+"");
            mTvRankUserName.setText(StringUtil.trimString(item.getTrue_name()));
            mTvRankDepart.setText(StringUtil.trimString(item.getDepartment()));
            // The rate is parsed as a fraction and scaled to a percentage, e.g. "0.85" gives
            // 85.0%. Float.parseFloat throws if the text is not a number.
            mTvRankTime.setText(Float.parseFloat(item.getComplete_rate()) * 100 + "%");
            // The avatar URI is built from the trimmed header_img value.
            mSdUserAvatar.setImageURI(Uri.parse(StringUtil.trimString(item.getHeader_img())));

        }
    }
}

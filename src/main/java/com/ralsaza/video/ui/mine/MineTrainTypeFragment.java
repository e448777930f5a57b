/*
 * Shows one tab of training tasks. Each instance carries a PageTypeBean, whose type code is sent
 * with the user id and trimmed company id to TrainPre.getTrainList. The same request is made on
 * resume, on pull-to-refresh and when the host calls getTypeListData, and every result replaces
 * the whole list, so there is no paging and load-more stays off. The inner TrainAdapter reads the
 * fragment's mCurrentData directly, so a reload only needs to clear and refill that list and then
 * notify the wrapper. Rows show a status derived from on_line and the tab type, and tapping a row
 * or its button opens TrainDetailActivity.
 */
package com.ralsaza.video.ui.mine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ralsaza.video.R;
import com.ralsaza.video.adapter.RecycleItemClick;
import com.ralsaza.video.base.BaseFragment;
import com.ralsaza.video.base.MyApplication;
import com.ralsaza.video.base.RelayoutViewTool;
import com.ralsaza.video.base.StringUtil;
import com.ralsaza.video.base.WrapperAdapter;
import com.ralsaza.video.dao.UserDao;
import com.ralsaza.video.model.PageTypeBean;
import com.ralsaza.video.model.TrainDetailBean;
import com.ralsaza.video.model.TrainItemBean;
import com.ralsaza.video.widget.AutoLoadRecyclerView;
import com.ralsaza.video.widget.RefLoadListener;
import com.ralsaza.video.widget.VRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The tab type is passed through the constructor, which is why the ValidFragment lint check is
 * suppressed. The constructor keeps it in the arguments Bundle, so a fragment the system rebuilds
 * still knows it.
 */
@SuppressLint("ValidFragment")
public class MineTrainTypeFragment extends BaseFragment implements TrainView, RecycleItemClick {

    private TrainAdapter mAdapter;
    private WrapperAdapter mWrapperAdapter;

    private AutoLoadRecyclerView mRvCommon;
    private VRefreshLayout mVRefresh;

    private TrainPre mPresenter;

    /**
     * Shared by reference with TrainAdapter. It is only changed in place, never reassigned, which
     * keeps the adapter in sync.
     */
    private List<TrainItemBean> mCurrentData=new ArrayList<>();

    /**
     * Read back from the arguments in initViews. Its type code decides the request and each row's
     * status and detail mode.
     */
    private PageTypeBean typeBean;

    public MineTrainTypeFragment(){
    }

    /**
     * Stores the bean as a Serializable under "typeBean". Nothing is read here, so typeBean stays
     * null until initViews.
     */
    public MineTrainTypeFragment(PageTypeBean mTypeBean){
        Bundle bundle = new Bundle();
        bundle.putSerializable("typeBean", mTypeBean);
        setArguments(bundle);
    }
    @Override
    protected void initViews(View view) {
        // The arguments must hold "typeBean", which the one-argument constructor stores.
        typeBean = (PageTypeBean) getArguments().getSerializable("typeBean");
        mPresenter=new TrainPre(this);
        mVRefresh = (VRefreshLayout) view.findViewById(R.id.refresh_contain);
        mRvCommon = (AutoLoadRecyclerView) view.findViewById(R.id.rv_common_list);
        mRvCommon.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRvCommon.setRefLoadListener(mVRefresh, new RefLoadListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh sends the same request as onResume. The user and company ids are
                // read from the stored login each time.
                mPresenter.getTrainList(""+UserDao.getLoginInfo().getUser_id(), StringUtil.trimString(UserDao.getLoginInfo().getCompany_id()),typeBean.getType());
            }

            // Does nothing, because getTrainList takes no page and each result replaces the list.
            @Override
            public void onLoadMore() {

            }
        });
        mAdapter = new TrainAdapter(mContext, mCurrentData);
        mWrapperAdapter = new WrapperAdapter(mAdapter);
        View emptyView = View.inflate(mContext, R.layout.empty_train, null);
        RelayoutViewTool.relayoutViewWithScale(emptyView, MyApplication.mScreenWidthScale);
        mWrapperAdapter.setEmpty(emptyView);
        mRvCommon.setAdapter(mWrapperAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.getTrainList(""+UserDao.getLoginInfo().getUser_id(), StringUtil.trimString(UserDao.getLoginInfo().getCompany_id()),typeBean.getType());
        // Re-enables pull-to-refresh and turns load-more off each time the tab resumes.
        mVRefresh.setEnabled(true);
        mRvCommon.hasMoreData(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine_train_type;
    }

    /**
     * Sends the same request and does the same widget reset as onResume. MineTrainActivity calls
     * it whenever this tab is selected in the pager.
     */
    public void getTypeListData(){
        mPresenter.getTrainList(""+UserDao.getLoginInfo().getUser_id(), StringUtil.trimString(UserDao.getLoginInfo().getCompany_id()),typeBean.getType());
        mVRefresh.setEnabled(true);
        mRvCommon.hasMoreData(false);
    }
    @Override
    public void showLoadingComplete() {
        super.showLoadingComplete();
        // Stops the refresh indicator once loading is reported complete.
        mRvCommon.loadFinish();
    }

    @Override
    public void getTrainListOk(List<TrainItemBean> datas) {
        // A null result leaves the current rows as they are. Any list, including an empty one,
        // replaces them.
        if (datas!=null&& datas.size()>=0){
            mCurrentData.clear();
            mCurrentData.addAll(datas);
            mWrapperAdapter.notifyDataSetChanged();
            // Load-more stays off after every result, since the list comes whole.
            mRvCommon.hasMoreData(false);
        }
    }

    @Override
    public void getTrainDetailOk(TrainDetailBean detailBean) {

    }

    @Override
    public void onItemClick(View view, int position) {

    }


    /**
     * The class is inner, not static, so rows can read the fragment's typeBean, resources and
     * startActivity.
     */
    class TrainAdapter extends RecyclerView.Adapter<TrainAdapter.VideoItemHolder> {
        private Context mContext;
        private List<TrainItemBean> mDataList;
        public TrainAdapter(Context context, List<TrainItemBean> datas){
            this.mContext=context;
            this.mDataList = datas;
        }
        @Override
        public TrainAdapter.VideoItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, then scaled by the app's screen-width factor before use.
            View itemView = View.inflate(mContext, R.layout.item_train_view, null);
            RelayoutViewTool.relayoutViewWithScale(itemView, MyApplication.mScreenWidthScale);
            return new VideoItemHolder(itemView);
        }

        @Override
        public void onBindViewHolder(TrainAdapter.VideoItemHolder holder, int position) {
            holder.disPlay(mDataList.get(position));
        }

        @Override
        public int getItemCount() {
            return mDataList.size();
        }

        class VideoItemHolder extends RecyclerView.ViewHolder {
            private final TextView mTvTrainName;
            private final TextView mTvTrainStatus;
            private final TextView mTvTrainPrecent;
            private final TextView mTvTrainVideoCount;
            private final Button mBtCheckTrain;

            public VideoItemHolder(View itemView) {
                super(itemView);
                mTvTrainName = (TextView) itemView.findViewById(R.id.tv_train_name);
                mTvTrainStatus = (TextView) itemView.findViewById(R.id.tv_train_status);
                mTvTrainPrecent = (TextView) itemView.findViewById(R.id.tv_train_precent);
                mTvTrainVideoCount = (TextView) itemView.findViewById(R.id.tv_train_video_count);
                mBtCheckTrain = (Button) itemView.findViewById(R.id.bt_check_train);
            }

            /**
             * Sets every text and both listeners on each call, so a recycled holder never keeps an
             * earlier row's text or target id.
             */
            public void disPlay(final TrainItemBean dataBean) {
                mTvTrainName.setText(StringUtil.trimString(dataBean.getName()));
                int mLine = dataBean.getOn_line();
                // on_line 1 and 4 take precedence over the tab type. Otherwise the status comes
                // from the tab, "3" or "2". Any other combination clears the text so a recycled
                // row shows no status.
                if (mLine==1){
                    mTvTrainStatus.setText("进行中");
                    mTvTrainStatus.setTextColor(getResources().getColor(R.color.color_feaa01));
                }else if(mLine==4){
                    mTvTrainStatus.setText("已完成");
                    mTvTrainStatus.setTextColor(getResources().getColor(R.color.color_7ed321));
                }else if(typeBean.getType().equals("3")){
                    mTvTrainStatus.setText("已结束");
                    mTvTrainStatus.setTextColor(getResources().getColor(R.color.color_9b9b9b));
                }else if(typeBean.getType().equals("2")){
                    mTvTrainStatus.setText("未开始");
                    mTvTrainStatus.setTextColor(getResources().getColor(R.color.color_4a4a4a));
                }else{
                    mTvTrainStatus.setText("");
                }
                // The percent is shown as given with a % sign, so a percent of 40 shows as "40%".
                mTvTrainPrecent.setText(StringUtil.trimString(dataBean.getPercent()+"%"));
                // Shows total minus complete. The subtraction runs before the string join, so
                // total 8 and complete 3 give "5个".
                mTvTrainVideoCount.setText(dataBean.getTotal()-dataBean.getComplete()+"个");
                mBtCheckTrain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tasks in tab type "2" open the detail screen in mode 2, and all others
                        // open it in mode 1.
                        if (typeBean.getType().equals("2")){
                            startActivity(TrainDetailActivity.createIntent(mContext,dataBean.getId(),2));
                        }else{
                            startActivity(TrainDetailActivity.createIntent(mContext,dataBean.getId(),1));
                        }
                    }
                });
                // A tap on the whole row repeats the button's choice, so either target leads to
                // the same detail mode.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (typeBean.getType().equals("2")){
                            startActivity(TrainDetailActivity.createIntent(mContext,dataBean.getId(),2));
                        }else{
                            startActivity(TrainDetailActivity.createIntent(mContext,dataBean.getId(),1));
                        }
                    }
                });
            }
        }
    }
}

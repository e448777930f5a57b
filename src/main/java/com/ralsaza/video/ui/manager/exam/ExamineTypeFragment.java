/*
 * Shows one status tab's exams as a paged list and lets the user open, inspect or delete them.
 * Each request goes through ExamineTypePre and comes back in getExamineListOk. onResume and
 * getTypeListData start again at page 1 with isRefresh set, while load-more asks for the next PAGE
 * with isRefresh cleared. The response then either replaces or extends mCurrentData.
 * ExamineAdapter reads that same list and is shown through WrapperAdapter, which carries an
 * empty-state view. Rows read typeBean's type to choose their status label, buttons and click
 * target, and deleteExmaineOk drops a row locally after the server confirms.
 */
package com.ralsaza.video.ui.manager.exam;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsaza.video.R;
import com.ralsaza.video.adapter.ExamineListAdapter;
import com.ralsaza.video.base.BaseFragment;
import com.ralsaza.video.base.MyApplication;
import com.ralsaza.video.base.RelayoutViewTool;
import com.ralsaza.video.base.StringUtil;
import com.ralsaza.video.base.WrapperAdapter;
import com.ralsaza.video.dao.UserDao;
import com.ralsaza.video.dialog.CancelDialog;
import com.ralsaza.video.model.MangerTypeBean;
import com.ralsaza.video.model.PageTypeBean;
import com.ralsaza.video.ui.examine.ExamineListBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Lint's check for a no-argument fragment constructor is suppressed because the tab's PageTypeBean
 * is passed in through the constructor, which keeps it in the arguments Bundle so that a fragment
 * the system rebuilds still knows it.
 */
@SuppressLint("ValidFragment")
public class ExamineTypeFragment extends BaseFragment implements ExamineListAdapter.OnSelectExamineListener, ExamineTypeView {

    /**
     * Read back from the arguments in initViews. The tab host gives it type "1", "2" or "3", and
     * every row of this fragment is drawn by that one type.
     */
    private PageTypeBean typeBean;
    /**
     * Backing list for ExamineAdapter, cleared on refresh, appended on load-more and shrunk by
     * deleteExmaineOk.
     */
    private List<MangerTypeBean> mCurrentData = new ArrayList<>();
    private WrapperAdapter wrapperAdapter;
    private RecyclerView recyclerView;
    private ExamineAdapter mAdapter;
    /**
     * Rows asked for per page; a reply of exactly this many rows is taken to mean more may follow.
     */
    private int PAGE_SIZE = 10;
    /**
     * Next page to request: reset to 1 by getTypeListData and advanced only after a non-empty
     * reply.
     */
    private int PAGE = 1;
    /**
     * Set just before each request so getExamineListOk knows whether to replace the list or append
     * to it.
     */
    private boolean isRefresh;
    private SmartRefreshLayout refreshLayout;
    private ExamineTypePre mPresenter;

    public ExamineTypeFragment() {
    }

    public ExamineTypeFragment(PageTypeBean typeBean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("typeBean", typeBean);
        setArguments(bundle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_examine_type;
    }

    @Override
    protected void initViews(View view) {
        // Returns the bean the one-argument constructor stored.
        typeBean = (PageTypeBean) getArguments().getSerializable("typeBean");
        mPresenter = new ExamineTypePre(this);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        mAdapter = new ExamineAdapter();
        // mAdapter is wrapped so an empty list can show the scaled empty_examine view; all change
        // notifications go to the wrapper because it is what the RecyclerView holds.
        wrapperAdapter = new WrapperAdapter(mAdapter);
        View view1 = View.inflate(mContext, R.layout.empty_examine, null);
        RelayoutViewTool.relayoutViewWithScale(view1, MyApplication.mScreenWidthScale);
        wrapperAdapter.setEmpty(view1);
        recyclerView.setAdapter(wrapperAdapter);
        // Pull-to-refresh is switched off, so reloads come from onResume and the host activity
        // calling getTypeListData.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(@NonNull RefreshLayout refreshLayout) {
                // PAGE already points past the last page received, so this fetches the following
                // page and the reply is appended.
                isRefresh = false;
                mPresenter.getExamineByType(UserDao.getLoginInfo().getCompany_id(), UserDao.getLoginInfo().getUser_id(), typeBean.getType()
                , PAGE, PAGE_SIZE);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        getTypeListData();
    }

    /**
     * Reloads this tab from the first page; the host activity also calls it when a tab is selected
     * or a result returns.
     */
    public void getTypeListData(){
        Log.e("type_data", typeBean.getType() + "----" + typeBean.getTitleName());
        // A short or empty earlier page may have turned load-more off, so it is re-enabled for the
        // fresh list.
        refreshLayout.setEnableLoadmore(true);
        isRefresh = true;
        PAGE = 1;
        mPresenter.getExamineByType(UserDao.getLoginInfo().getCompany_id(), UserDao.getLoginInfo().getUser_id(), typeBean.getType()
                , PAGE, PAGE_SIZE);
    }

    @Override
    public void onSelectExamine(ExamineListBean bean) {

    }

    class ExaminTypeHolder extends RecyclerView.ViewHolder {
        private TextView mTvExamienName;
        private TextView mTvExamienStatus;
        private Button mBtCheckResult;
        private ImageView mIvCancel;

        public ExaminTypeHolder(View itemView) {
            super(itemView);
            mTvExamienName = itemView.findViewById(R.id.tv_examine_title);
            mTvExamienStatus = itemView.findViewById(R.id.tv_examine_status);
            mBtCheckResult = itemView.findViewById(R.id.bt_check_result);
            mIvCancel = itemView.findViewById(R.id.iv_cancel);
        }

        /**
         * Sets the label and extra controls from the tab type: type "2" shows the delete icon and
         * type "3" the check-result button.
         */
        public void display(final MangerTypeBean mangerTypeBean,final int position){
            mTvExamienName.setText(StringUtil.trimString(mangerTypeBean.getName()));
            if("1".equals(typeBean.getType())){
                mTvExamienStatus.setText("进行中");
            }else if("2".equals(typeBean.getType())){
                mTvExamienStatus.setText("未开始");
                mIvCancel.setVisibility(View.VISIBLE);
                mIvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CancelDialog dialog = new CancelDialog(mContext, "确认删除该考试吗？");
                        dialog.setDialogListener(new CancelDialog.DialogListener() {
                            @Override
                            public void onCancel() {
                                dialog.dismiss();
                            }

                            @Override
                            public void onComfirm() {
                                // The bound position travels through the presenter and back to
                                // deleteExmaineOk, so the row is removed without reloading.
                                mPresenter.DeleteExamine(mangerTypeBean.getId(), UserDao.getLoginInfo().getUser_id(), position);
                            }
                        });
                        dialog.show();
                    }
                });
            }else if("3".equals(typeBean.getType())){
                mTvExamienStatus.setText("已结束");
                mBtCheckResult.setVisibility(View.VISIBLE);
            }
            // Attached for every row, but the button is only made visible by the type "3" branch
            // above.
            mBtCheckResult.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(ExamineResultActivity.caeateIntent(mContext, mangerTypeBean.getId()));
                }
            });
            // Types "1" and "2" open ExaminePreActivity with modes 2 and 3; type "3" opens the
            // same result screen as the button.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if("1".equals(typeBean.getType())){
                        startActivity(ExaminePreActivity.createIntent(mContext, mangerTypeBean.getId(), 2));
                    }else if("2".equals(typeBean.getType())){
                        startActivity(ExaminePreActivity.createIntent(mContext, mangerTypeBean.getId(), 3));
                    }else if("3".equals(typeBean.getType())){
                        startActivity(ExamineResultActivity.caeateIntent(mContext, mangerTypeBean.getId()));
                    }
                }
            });
        }
    }

    class ExamineAdapter extends RecyclerView.Adapter<ExaminTypeHolder>{

        @NonNull
        @Override
        public ExaminTypeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = View.inflate(mContext, R.layout.item_examine_type_view, null);
            RelayoutViewTool.relayoutViewWithScale(view, MyApplication.mScreenWidthScale);
            return new ExaminTypeHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ExaminTypeHolder holder, int position) {
            // Rows come straight from mCurrentData, so it must be changed only on the main thread
            // before notifying.
            holder.display(mCurrentData.get(position), position);
        }

        @Override
        public int getItemCount() {
            return mCurrentData.size();
        }
    }

    /**
     * Example with PAGE_SIZE 10: a refresh returning 10 rows clears the list, adds them, keeps
     * load-more on and moves PAGE from 1 to 2. A following load-more returning 4 rows appends
     * them, turns load-more off and moves PAGE to 3.
     */
    @Override
    public void getExamineListOk(List<MangerTypeBean> list) {
        if(isRefresh) {
            mCurrentData.clear();
        }
        if(list != null && list.size() > 0){
            if(list.size() == PAGE_SIZE){
                refreshLayout.setEnableLoadmore(true);
            }else {
                refreshLayout.setEnableLoadmore(false);
            }
            PAGE++;
        }else {
            // A null or empty reply becomes an empty list, so the addAll below is safe and PAGE
            // stays put.
            list = new ArrayList<>();
            if(!isRefresh) {
                // Only a load-more that finds nothing shows the toast; an empty refresh stays
                // silent.
                toastShort("没有更多数据了");
            }
            refreshLayout.setEnableLoadmore(false);
        }
        mCurrentData.addAll(list);
        wrapperAdapter.notifyDataSetChanged();
    }

    @Override
    public void showLoadingComplete() {
        super.showLoadingComplete();
        refreshLayout.finishLoadmore();
    }

    @Override
    public void deleteExmaineOk(int position) {
        // position is the index captured when the row was bound; every row is bound again so the
        // positions captured stay in step with mCurrentData.
        mCurrentData.remove(position);
        wrapperAdapter.notifyDataSetChanged();
    }
}

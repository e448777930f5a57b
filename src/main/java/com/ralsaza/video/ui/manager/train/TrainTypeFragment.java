/*
 * Shows a paged list of trains of the single type held in the fragment's arguments, loaded through
 * ExamineTypePre with this fragment as its view. Each onResume resets to page 1 and asks for a
 * fresh first page; the load-more gesture asks for the next page. Results arrive in
 * getExamineListOk, which replaces or extends mCurrentData depending on isRefresh and turns
 * load-more on or off. Rows show a status picked by the fragment's type and route clicks to the
 * result, edit or detail screen. Deletion goes through a confirm dialog and the presenter, then
 * comes back to deleteExmaineOk.
 */
package com.ralsaza.video.ui.manager.train;

import android.annotation.SuppressLint;
import android.os.Bundle;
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
import com.ralsaza.video.ui.manager.exam.ExamineTypePre;
import com.ralsaza.video.ui.manager.exam.ExamineTypeView;
import com.ralsaza.video.ui.mine.TrainDetailActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Lint is suppressed because the type comes in through a constructor argument; the constructor
 * keeps it in the arguments Bundle, so a fragment the system rebuilds still knows it. Each
 * instance lists the trains of one PageTypeBean type.
 */
@SuppressLint("ValidFragment")
public class TrainTypeFragment extends BaseFragment implements ExamineListAdapter.OnSelectExamineListener, ExamineTypeView {

    /**
     * Only load-more is used; pull-to-refresh is switched off in initViews.
     */
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ExamineAdapter mAdapter;
    /**
     * Backing list read directly by ExamineAdapter; it is cleared for a first-page result and
     * appended to for later pages.
     */
    private List<MangerTypeBean> mCurrentData = new ArrayList<>();
    /**
     * A page that comes back with exactly this many rows keeps load-more on, and a shorter page
     * marks the last one.
     */
    private int PAGE_SIZE = 10;
    /**
     * Next page to request: it starts at 1, getTypeListData resets it, and it advances only after
     * a non-empty response.
     */
    private int PAGE = 1;
    private PageTypeBean typeBean;
    private ExamineTypePre mPresenter;
    /**
     * Set before each request so getExamineListOk knows whether the response replaces the list or
     * extends it.
     */
    private boolean isRefresh;
    /**
     * Wraps mAdapter to show the empty view, so change notifications go through this wrapper.
     */
    private WrapperAdapter wrapperAdapter;

    /**
     * Framework re-creation uses this constructor; the type then comes back from the saved
     * arguments Bundle.
     */
    public TrainTypeFragment() {
    }

    public TrainTypeFragment(PageTypeBean bean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("typeBean", bean);
        setArguments(bundle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_examine_type;
    }

    @Override
    protected void initViews(View view) {
        // If the fragment was built with the no-arg constructor and no arguments were set,
        // getArguments() is null and this throws.
        typeBean = (PageTypeBean) getArguments().getSerializable("typeBean");
        mPresenter = new ExamineTypePre(this);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        mAdapter = new ExamineAdapter();
        wrapperAdapter = new WrapperAdapter(mAdapter);
        View emptyView = View.inflate(mContext, R.layout.empty_train, null);
        // Scales the empty view by the same screen-width factor as the rows.
        RelayoutViewTool.relayoutViewWithScale(emptyView, MyApplication.mScreenWidthScale);
        wrapperAdapter.setEmpty(emptyView);
        recyclerView.setAdapter(wrapperAdapter);
        // Reloading happens in onResume instead, so the refresh listener below is left empty.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The result is appended, and PAGE already points past the last page that loaded.
                isRefresh = false;
                mPresenter.getTrainByType(UserDao.getLoginInfo().getCompany_id(), UserDao.getLoginInfo().getUser_id(), typeBean.getType(), PAGE, PAGE_SIZE);

            }
        });
    }


    /**
     * Resets paging and reloads page 1; onResume calls it, so returning to this screen reloads the
     * list.
     */
    public void getTypeListData() {
        Log.e("type_data", typeBean.getType() + "----" + typeBean.getTitleName());
        refreshLayout.setEnableLoadmore(true);
        isRefresh = true;
        PAGE = 1;
        mPresenter.getTrainByType(UserDao.getLoginInfo().getCompany_id(), UserDao.getLoginInfo().getUser_id(), typeBean.getType(), PAGE, PAGE_SIZE);
    }

    @Override
    public void onResume() {
        super.onResume();
        getTypeListData();
    }

    @Override
    public void getExamineListOk(List<MangerTypeBean> workTypeBeans) {
        // Only a first-page result drops the old rows.
        if (isRefresh) mCurrentData.clear();
        if (workTypeBeans != null && workTypeBeans.size() > 0) {
            // With PAGE_SIZE 10, a page of 10 keeps load-more on and PAGE goes from 1 to 2; a page
            // of 7 turns load-more off, and PAGE still goes up but is not requested again.
            if (workTypeBeans.size() == PAGE_SIZE) {
                refreshLayout.setEnableLoadmore(true);
            } else {
                refreshLayout.setEnableLoadmore(false);
            }
            PAGE++;
        } else {
            // An empty list stands in for a null result so addAll below has something to add; the
            // no-more-data toast shows only when loading more.
            workTypeBeans = new ArrayList<>();
            if (!isRefresh) toastShort("没有更多数据了");
            refreshLayout.setEnableLoadmore(false);
        }
        mCurrentData.addAll(workTypeBeans);
        // Notifying the wrapper lets it switch between the rows and the empty view.
        wrapperAdapter.notifyDataSetChanged();
    }

    @Override
    public void deleteExmaineOk(int position) {
        // The position is the one captured when the row was bound, passed through DeleteTrain and
        // back to here; every row is bound again so the captured positions stay in step.
        mCurrentData.remove(position);
        wrapperAdapter.notifyDataSetChanged();
    }

    @Override
    public void showLoadingComplete() {
        // Stops the load-more indicator after every request, whether or not load-more started it.
        super.showLoadingComplete();
        refreshLayout.finishLoadmore();
    }

    @Override
    public void onSelectExamine(ExamineListBean bean) {

    }

    /**
     * Reads mCurrentData directly, so any change to that list must be followed by a notify on
     * wrapperAdapter.
     */
    class ExamineAdapter extends RecyclerView.Adapter<ExaminTypeHolder> {

        @Override
        public ExaminTypeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(mContext, R.layout.item_examine_type_view, null);
            RelayoutViewTool.relayoutViewWithScale(view, MyApplication.mScreenWidthScale);
            return new ExaminTypeHolder(view);
        }

        @Override
        public void onBindViewHolder(ExaminTypeHolder holder, int position) {
            // The position is captured here so a confirmed delete can remove the matching entry.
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
        private ImageView mIvCancel;

        public ExaminTypeHolder(View itemView) {
            super(itemView);
            mTvExamienName = itemView.findViewById(R.id.tv_examine_title);
            mTvExamienStatus = itemView.findViewById(R.id.tv_examine_status);
            mBtCheckResult = itemView.findViewById(R.id.bt_check_result);
            mIvCancel = itemView.findViewById(R.id.iv_cancel);
        }

        // type "1": in progress, "2": not started (deletable/editable), "3": ended (result viewable)
        public void display(MangerTypeBean bean, int position) {
            mTvExamienName.setText(StringUtil.trimString(bean.getName()));
            // The status comes from the fragment's type, not the row's data, so every row in one
            // fragment gets the same branch.
            if ("1".equals(typeBean.getType())) {
                mTvExamienStatus.setText("进行中");
            } else if ("2".equals(typeBean.getType())) {
                mTvExamienStatus.setText("未开始");
                // All rows in one fragment share a type, so a recycled holder never needs this
                // visibility reset.
                mIvCancel.setVisibility(View.VISIBLE);
                mIvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CancelDialog dialog = new CancelDialog(mContext, "确认删除该培训吗？");
                        dialog.setDialogListener(new CancelDialog.DialogListener() {
                            @Override
                            public void onCancel() {
                                dialog.dismiss();
                            }

                            @Override
                            public void onComfirm() {
                                // The captured position travels with the delete so deleteExmaineOk
                                // can remove that entry.
                                mPresenter.DeleteTrain(bean.getId(), UserDao.getLoginInfo().getUser_id(), position);
                            }
                        });
                        dialog.show();
                    }
                });
            } else if ("3".equals(typeBean.getType())) {
                mTvExamienStatus.setText("已结束");
                mBtCheckResult.setVisibility(View.VISIBLE);
            }
            // The listener is set for every type, but the button is made visible here only for
            // type "3".
            mBtCheckResult.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(TrainResultActivity.createIntent(mContext, bean.getId()));
                }
            });
            // Any type other than "3" or "2" opens TrainDetailActivity with 3 as its extra
            // argument.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("3".equals(typeBean.getType())) {
                        startActivity(TrainResultActivity.createIntent(mContext, bean.getId()));
                    } else if ("2".equals(typeBean.getType())) {
                        startActivity(EditTrainActivity.createIntent(mContext, bean.getId()));
                    } else {
                        startActivity(TrainDetailActivity.createIntent(mContext, bean.getId(), 3));
                    }
                }
            });
        }
    }
}

/*
 * Lists the logged-in user's draft exams and lets the user open or delete each one. On every
 * onResume, DraftPre is asked for drafts using the company and user id from UserDao. Results come
 * back through getExamineListOk, which refills the shared mCurrentData list that ExamineAdapter
 * reads. The adapter sits inside a WrapperAdapter that shows an empty view when there are no rows.
 * Deletion goes through a confirmation dialog to the presenter, and success arrives at
 * deleteExmaineOk with the row index. Tapping a row opens ExaminePreActivity with enter type 1.
 */
package com.ralsaza.video.ui.manager.exam;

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
import com.ralsaza.video.dialog.CancelDialog;
import com.ralsaza.video.model.MangerTypeBean;

import java.util.ArrayList;
import java.util.List;

public class ExamineDraftActivity extends BaseActivity implements View.OnClickListener, DraftView {
    private RecyclerView mRcvDraftList;
    private WrapperAdapter mWrapperAdapter;
    private ExamineAdapter mAdapter;
    /**
     * The adapter reads this list directly. It is cleared and refilled in place, never reassigned,
     * so the adapter always sees the current contents.
     */
    private List<MangerTypeBean> mCurrentData = new ArrayList<>();
    private DraftPre mPresenter;

    @Override
    protected int getViewId() {
        return R.layout.activity_examine_draft;
    }

    @Override
    protected void initData() {
        // The presenter receives this activity as its DraftView and reports results through
        // getExamineListOk and deleteExmaineOk.
        mPresenter = new DraftPre(this);
        setTvGlobalTitleName("草稿箱");
        setBtGlobalLeft(R.drawable.icon_back_white);
        mBtTitleLeft.setOnClickListener(this);

        mRcvDraftList = (RecyclerView) findViewById(R.id.rcv_draft_list);
        mRcvDraftList.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ExamineAdapter();
        // Change notifications go to the wrapper, not the inner adapter, because the wrapper is
        // what the RecyclerView holds.
        mWrapperAdapter = new WrapperAdapter(mAdapter);

        View emptyView = View.inflate(mContext, R.layout.empty_draft_log, null);
        // Scaled by the same screen-width factor as the rows so the empty view matches their
        // layout.
        RelayoutViewTool.relayoutViewWithScale(emptyView, MyApplication.mScreenWidthScale);
        mWrapperAdapter.setEmpty(emptyView);

        mRcvDraftList.setAdapter(mWrapperAdapter);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so the list is fetched again after the user
        // comes back from a draft's preview.
        mPresenter.getDraftExamine(UserDao.getLoginInfo().getCompany_id(), UserDao.getLoginInfo().getUser_id());
    }

    @Override
    public void onClick(View v) {
        if (v == mBtTitleLeft) {
            finish();
        }
    }

    @Override
    public void getExamineListOk(List<MangerTypeBean> lists) {
        mCurrentData.clear();
        // The old rows are dropped before the new ones are added, so a repeated load replaces the
        // list instead of appending duplicates.
        mCurrentData.addAll(lists);
        mWrapperAdapter.notifyDataSetChanged();
    }

    @Override
    public void deleteExmaineOk(int position) {
        // remove(int) shifts later rows down. For example, with three drafts, deleting index 1
        // moves the old index 2 to index 1.
        mCurrentData.remove(position);
        // Every row is bound again, so the positions captured at binding stay in step.
        mWrapperAdapter.notifyDataSetChanged();
    }

    class ExamineAdapter extends RecyclerView.Adapter<ExaminTypeHolder> {

        @Override
        public ExaminTypeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent and then scaled to the screen width.
            View view = View.inflate(mContext, R.layout.item_examine_type_view, null);
            RelayoutViewTool.relayoutViewWithScale(view, MyApplication.mScreenWidthScale);
            return new ExaminTypeHolder(view);
        }

        @Override
        public void onBindViewHolder(ExaminTypeHolder holder, int position) {
            // The row index is handed to the holder so its delete handler can name the row to
            // remove.
            holder.display(mCurrentData.get(position), position);
        }

        @Override
        public int getItemCount() {
            return mCurrentData.size();
        }
    }

    class ExaminTypeHolder extends RecyclerView.ViewHolder {
        private TextView mTvExamienName;
        private TextView mTvExamienStatus;
        private Button mBtCheckResult;
        private ImageView mIvCancel;

        public ExaminTypeHolder(View itemView) {
            super(itemView);
            mTvExamienName = (TextView) itemView.findViewById(R.id.tv_examine_title);
            mTvExamienStatus = (TextView) itemView.findViewById(R.id.tv_examine_status);
            mBtCheckResult = (Button) itemView.findViewById(R.id.bt_check_result);
            mIvCancel = (ImageView) itemView.findViewById(R.id.iv_cancel);
        }

        /**
         * Listeners are set again on every bind, so a recycled holder acts on its new bean and
         * position rather than a previous one.
         */
        public void display(final MangerTypeBean mangerTypeBean, final int position) {
            mTvExamienName.setText(StringUtil.trimString(mangerTypeBean.getName()));
            mTvExamienStatus.setText("草稿");

            // The delete icon is made visible explicitly.
            mIvCancel.setVisibility(View.VISIBLE);
            mIvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Deletion happens only after the user confirms in this dialog; cancelling
                    // just dismisses it.
                    final CancelDialog dialog = new CancelDialog(mContext, "确认删除该考试吗？");
                    dialog.setDialogListener(new CancelDialog.DialogListener() {
                        @Override
                        public void onCancel() {
                            dialog.dismiss();
                        }

                        @Override
                        public void onComfirm() {
                            // The draft's id and the current user id identify what to delete. The
                            // captured row position is sent with them, matching the index that
                            // deleteExmaineOk removes.
                            mPresenter.DeleteExamine(mangerTypeBean.getId(), UserDao.getLoginInfo().getUser_id(), position);
                        }
                    });
                    dialog.show();
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With enter type 1, the preview keeps its refresh and publish icons, since
                    // only type 2 hides them. Its publish opens AddExamPresonActivity, since only
                    // type 3 chooses the edit screen.
                    startActivity(ExaminePreActivity.createIntent(mContext, mangerTypeBean.getId(), 1));
                }
            });
        }
    }
}

/*
 * Shows a list of record beans as rows in a RecyclerView. Each row shows the content, the commit
 * time, an optional public/private icon and, for local records only, a delete button. Delete asks
 * for confirmation in a dialog, removes the row's record from RecordDao and then reports the bound
 * position to the listener. The adapter never removes the item from its own list, so the listener
 * has to update the data. Tapping a local row opens AddRecordActivity with the stored detail;
 * tapping any other row opens RecordDetailActivity by id.
 */
package com.ralsaza.video.widget.supercalendar;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ralsaza.video.R;
import com.ralsaza.video.base.MyApplication;
import com.ralsaza.video.base.RelayoutViewTool;
import com.ralsaza.video.base.StringUtil;
import com.ralsaza.video.dao.RecordDao;
import com.ralsaza.video.dialog.MessageDialog;
import com.ralsaza.video.ui.recode.AddRecordActivity;
import com.ralsaza.video.ui.recode.RecordDetailActivity;
import com.ralsaza.video.ui.recode.RecordDetailBean;
import com.ralsaza.video.ui.recode.RecordListBean;
import com.ralsaza.video.util.DateUtils;

import java.util.List;

public class RecordItemAdapter extends RecyclerView.Adapter<RecordItemAdapter.ViewHolder>{

    /**
     * The activity is used to inflate rows, build dialogs and toasts, and start the next screens.
     */
    private FragmentActivity mContext;

    /**
     * The list is held by reference and never changed here; a null list shows zero rows.
     */
    private List<RecordListBean> mCurrentData;

    /**
     * This may be null, in which case a delete only removes the record from the database.
     */
    private DelectRecordListener mDeleteListener;

    /**
     * Decides whether every row shows the public/private icon.
     */
    private boolean mIsShowStatus;

    public RecordItemAdapter(FragmentActivity context, List<RecordListBean> mCurrentData, DelectRecordListener deleteEntity,boolean isShowStatus){
        this.mContext = context;
        this.mCurrentData = mCurrentData;
        this.mDeleteListener = deleteEntity;
        this.mIsShowStatus = isShowStatus;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without a parent, then scaled by the app's screen-width factor
        // before it is wrapped.
        View inflate = View.inflate(mContext, R.layout.record_item,null);

        RelayoutViewTool.relayoutViewWithScale(inflate, MyApplication.mScreenWidthScale);

        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The position is captured here and later passed to the delete callback.
        holder.disPlay(mCurrentData.get(position),position);
    }

    @Override
    public int getItemCount() {
        return mCurrentData == null?0:mCurrentData.size();
    }

    /**
     * Looks up the row's four views once so each bind can reuse them.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView mTvRecordContent;
        TextView mTvRecordTime;
        ImageView mIvDelect;
        ImageView mIvIshowStatus;

        ViewHolder(View itemView) {
            super(itemView);
            mTvRecordContent = itemView.findViewById(R.id.tv_record_content);
            mTvRecordTime = itemView.findViewById(R.id.tv_record_time);
            mIvDelect = itemView.findViewById(R.id.iv_delect_record);
            mIvIshowStatus = itemView.findViewById(R.id.is_show_status);
        }

        /**
         * Rows are recycled, so each branch sets visibility both ways and the click listeners are
         * attached again on every bind; this keeps a reused row from showing the previous record's
         * state.
         */
        public void disPlay(final RecordListBean dataBean, final int position) {
            if (mIsShowStatus){
                mIvIshowStatus.setVisibility(View.VISIBLE);

                //0代表公开,1代表私有
                if ("0".equals(dataBean.getShow_status())){
                    mIvIshowStatus.setBackgroundResource(R.drawable.record_publish);
                }else {
                    mIvIshowStatus.setBackgroundResource(R.drawable.record_private);
                }
            }else {
                mIvIshowStatus.setVisibility(View.GONE);
            }
            mTvRecordContent.setText(StringUtil.trimString(dataBean.getEvent_content()));
            // Appending "000" turns a seconds timestamp string into milliseconds before
            // formatting, so "1500000000" becomes "1500000000000".
            mTvRecordTime.setText(StringUtil.trimString(DateUtils.stampToDate(dataBean.getCommit_time()+"000")));
            // Only records stored locally can be deleted from the list.
            if (dataBean.isLocal()){
                mIvDelect.setVisibility(View.VISIBLE);
                mIvDelect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final MessageDialog dialog = new MessageDialog(mContext);
                        dialog.setContent("是否删除本条记录");
                        dialog.setMessageDialogListener(new MessageDialog.MessageDialogListener() {
                            @Override
                            public void onCancelClick(MessageDialog messageDialog) {
                                messageDialog.dismiss();
                            }

                            @Override
                            public void onCommitClick(MessageDialog upDateDailog) {
                                // The dialog is dismissed only if it is still showing.
                                if (upDateDailog != null && upDateDailog.isShowing()){
                                    upDateDailog.dismiss();
                                }
                                // The id must parse as a long, otherwise Long.parseLong throws
                                // NumberFormatException.
                                RecordDao.detelectRecord(Long.parseLong(dataBean.getId()));
                                if (mDeleteListener != null) {
                                    // This position is the one from bind time, so the listener
                                    // must remove that item and refresh the list itself.
                                    mDeleteListener.delectRecordSuccess(position);
                                }
                            }
                        });
                        dialog.show();
                    }
                });
            }else {
                mIvDelect.setVisibility(View.GONE);
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dataBean.isLocal()){
                        // The full detail is read again from the database because the list bean
                        // does not carry it; null means the record no longer exists.
                        RecordDetailBean detailBean = RecordDao.getRecordDetail(Long.parseLong(dataBean.getId()));
                        if (detailBean == null){
                            Toast.makeText(mContext, "没有该条记录", Toast.LENGTH_SHORT).show();
                        }else {
                            // The detail is passed to the edit screen as a Gson JSON string, along
                            // with the id.
                            mContext.startActivity(AddRecordActivity.createIntent(mContext, dataBean.getId()+"",new Gson().toJson(detailBean)));
                        }
                    }else {
                        // For records that are not local, only the id is passed, so the detail
                        // screen must load the data itself.
                        mContext.startActivity(RecordDetailActivity.createIntent(mContext, dataBean.getId()+""));
                    }
                }
            });
        }
    }

    /**
     * Called after a confirmed local delete, with the adapter position of the removed record.
     */
    public interface DelectRecordListener {
        void delectRecordSuccess(int position);
    }
}
